/*
 * Shows the orders for the stored user id in a pull-to-refresh list, loading them page by page
 * through postMyOrder and opening a row's message URL in a web view when it is tapped. Pull-down
 * clears orderList and asks for page 1, while pull-up increases the page. In both cases getdate's
 * callback appends the parsed orders and notifies the adapter. The page number is kept as a string
 * and converted with Integer.parseInt at each step, so it must hold a decimal integer. A
 * placeholder layout appears when a load leaves the list empty and is hidden once orders arrive.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopOrderAdapter;
import com.obveria.shop.entity.ShopOrderEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewOrderActivity extends CommonActivity<O2oApplication> implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener {
	private Context context = ViewOrderActivity.this;
	private PullToRefreshListView order_list_listview;
	/**
	 * Passed to postMyOrder as text and parsed whenever it is stepped up or down.
	 */
	private String page= "1";
	private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
    private ShopOrderAdapter orderAdapter;
    /**
     * Placeholder shown when a load leaves the list empty.
     */
    private LinearLayout linearLayout;
    private ListView listView;
    private TextView top_title;
    private ImageView top_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_order_activity);
		initView();
		initInfo();
		initLis();
		// The first load comes from this refresh; the label is set right away so that it is not
		// blank before the reply.
		order_list_listview.doPullRefreshing(true, 100);
		order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
	}
	
	
	private void initView() {
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout_view_order);
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview_view_order);
		top_title = (TextView) findViewById(R.id.top_title);
		// The back arrow is made visible here, and its clicks go to onClick.
		top_back = (ImageView) findViewById(R.id.top_back);top_back.setVisibility(View.VISIBLE);
	}
	
	
	private void initInfo() {
		top_title.setText("查看订单");
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setOnRefreshListener(ViewOrderActivity.this);
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		orderAdapter = new ShopOrderAdapter(context,orderList);
		listView.setAdapter(orderAdapter);
	}

	
	private void initLis() {
		listView.setOnItemClickListener(ViewOrderActivity.this);
		top_back.setOnClickListener(ViewOrderActivity.this);
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position is used directly as an index into orderList.
		ShopOrderEntity orderEntity = orderList.get(position);
		intent.setClass(ViewOrderActivity.this, WebViewActivity.class);
		// The web view gets the order's message URL and a fixed title.
		intent.putExtra("url", orderEntity.getMessage_url());
		intent.putExtra("new_title", "详情");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing first means every reply can simply be appended.
		orderList.clear();
		page= "1";
		orderAdapter.notifyDataSetInvalidated();
		getdate();
	}

	/**
	 * With page "2", a pull-up sends "3".
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is increased before the request and rolled back on failure.
		page = String.valueOf(Integer.parseInt(page) + 1);
		getdate();
	}

	private void getdate() {
		AppAction.getInstance().postMyOrder(context, page, O2oApplication.getO2oApplicationSPF().readUserId(), new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int statusCode,
					BaseJsonEntity jsonEntity) {
				// Both indicators are completed, since either pull may have started the load.
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				List<ShopOrderEntity> shopOrderList = FastJsonUtils.getObjectsList(jsonEntity.getObj(),ShopOrderEntity.class);
				// An empty page stops further scroll loading, and shows the placeholder only when
				// no orders are listed.
				if(!shopOrderList.isEmpty()){
					linearLayout.setVisibility(View.GONE);
					orderList.addAll(shopOrderList);
					orderAdapter.notifyDataSetChanged();
				}else {
					order_list_listview.setHasMoreData(false);
					if (orderList.isEmpty()) {
						linearLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void onResponeseFail(Throwable t, String strMsg) {
				super.onResponeseFail(t, strMsg);
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				// A failed page "3" goes back to "2", so the next pull-up asks for "3" again; page
				// "1" is left unchanged.
				if (Integer.parseInt(page) > 1) {
					page = String.valueOf(Integer.parseInt(page) - 1);
				}
				ToastOnly.show(context, strMsg, Toast.LENGTH_LONG);
			}
			
			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				// The label shows the current time in the default locale's format.
				order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow closes the screen.
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	
}
