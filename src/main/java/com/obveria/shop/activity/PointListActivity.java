/*
 * Shows the signed-in user's point records as a pull-to-refresh list that loads from the server
 * one page at a time. Pulling down clears the shared list and asks for the first page, and pulling
 * up asks for the next page. Both go through initInfo, whose callback appends rows to pointList,
 * the same list object the adapter draws from. The page helper is told to advance only when a page
 * brings rows, and an empty page or a failed request switches off further scroll loading.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilPage;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.PointRecordAdapter;
import com.obveria.shop.entity.PointEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PointListActivity extends CommonActivity<O2oApplication> implements
		PullToRefreshBase.OnRefreshListener<ListView>{

	private ImageView top_back;
	private Context context = this;
	private TextView top_title;
	private ListView listView;
	private PointRecordAdapter adapter;
	/**
	 * Handed to the adapter by reference in initView, so rows are added here and the adapter is
	 * only notified, never rebuilt.
	 */
	private List<PointEntity> pointList = new ArrayList<PointEntity>();
	private PullToRefreshListView point_list_refresh_listview;
	private UtilPage pageUtil = new UtilPage();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_point);
		initView();
		// Starts a pull-down refresh from code; rows are loaded only in the refresh callbacks
		// below, never here.
		point_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		top_title = (TextView)findViewById(R.id.top_title);
		top_back = (ImageView)findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("积分记录");
		point_list_refresh_listview = (PullToRefreshListView)findViewById(R.id.point_list_refresh_listview);
		point_list_refresh_listview.setScrollLoadEnabled(true);
		point_list_refresh_listview.setPullRefreshEnabled(true);
		point_list_refresh_listview.setOnRefreshListener(this);
		listView = point_list_refresh_listview.getRefreshableView();
		
		adapter = new PointRecordAdapter(context, pointList);
		listView.setAdapter(adapter);
		top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initInfo(String page){
		PRogDialog.showProgressDialog(context, "加载中......");
		AppAction.getInstance().postPointList(context, O2oApplication.getO2oApplicationSPF().readUserId(), page,
				new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				// Both completions are signalled because the same handler serves pull-down and
				// pull-up requests and does not track which one started it.
				point_list_refresh_listview.onPullDownRefreshComplete();
				point_list_refresh_listview.onPullUpRefreshComplete();
				List<PointEntity> tempList = FastJsonUtils.getObjectsList(entity.getObj(), PointEntity.class);
				// An empty page marks the end: no rows are added and skipSuccess is not called, so
				// the page helper is not told to advance.
				if(tempList.isEmpty()){
					point_list_refresh_listview.setHasMoreData(false);
					return;
				}else{
					pointList.addAll(tempList);
					adapter.notifyDataSetChanged();
					pageUtil.skipSuccess();
				}
			}
			
			@Override
			public void onResponeseFail(Throwable error, String message) {
				point_list_refresh_listview.onPullDownRefreshComplete();
				point_list_refresh_listview.onPullUpRefreshComplete();
				// A failed request also stops further scroll loading, the same as an empty page.
				point_list_refresh_listview.setHasMoreData(false);
				ToastUtil.Show(context, message);
			}
			@Override
			public void onResponesefinish() {
				// Runs after success or failure: stamps the refresh header with the current local
				// time and closes the dialog opened in initInfo.
				point_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
				PRogDialog.ProgressDialogDismiss();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied and the adapter invalidated before the request, so old rows
		// disappear even if the first page then fails.
		pointList.clear();
		adapter.notifyDataSetInvalidated();
		initInfo(pageUtil.getFirstPage()+"");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initInfo(pageUtil.getNextPage()+"");
	}

}
