/*
 * Lists reviews of the delivery person, filtered by a review type chosen from a radio group, with
 * pull-down reload and pull-up paging. initInfo pairs each radio button, by position, with a
 * rev_type code in revTypes and labels it via parseText; checking a button looks up that code and
 * requests a refresh. Refreshes reset page to 1 and call initListData, pull-ups advance page, and
 * each reply replaces or extends appraiseList, which the adapter shows, and toggles the
 * empty-state layout.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.adapter.PeisongPingjiaAdapter;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.PeisongPingjiaEntity;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价界面
 */
public class PeisongPingjiaActivity extends
		CommonActivity<O2oApplication> implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private List<PeisongPingjiaEntity> appraiseList;
	private Context context = this;
	private ImageView top_back;
	private TextView top_title;
	private RadioGroup choose_radio;
	/**
	 * 评价类型(rev_type)，按 choose_radio 里按钮的顺序
	 */
	private List<String> revTypes = new ArrayList<String>();
	/**
	 * Type sent with each request; "all" until another button is checked.
	 */
	private String rev_type = "all";
	private PullToRefreshListView order_list_listview;
	private PeisongPingjiaAdapter appraiseAdapter;
	private int page = 1;
	private ListView listView;
	/**
	 * True only until initInfo runs; while true, a pull-down sets up the filter instead of
	 * loading.
	 */
	private boolean isFirst = true;
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peisong_pingjia);
		appraiseList = new ArrayList<PeisongPingjiaEntity>();
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("评价");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		choose_radio = (RadioGroup) findViewById(R.id.choose_radio);
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		// 设置滚动更新数据
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		// The adapter holds appraiseList itself, so later clear and addAll calls on that list,
		// followed by a notify, update the rows.
		appraiseAdapter = new PeisongPingjiaAdapter(context, appraiseList);
		listView.setAdapter(appraiseAdapter);
	}

	private void initInfo() {
		// Order must match the buttons in choose_radio: child i gets the label for types[i], e.g.
		// child 2 shows 外卖 for "takeout"; the group needs at least five children, each a
		// RadioButton.
		String[] types = { "all", "group", "takeout", "hotel", "seat" };
		for (int i = 0; i < types.length; i++) {
			revTypes.add(types[i]);
			((RadioButton) choose_radio.getChildAt(i)).setText(parseText(types[i]));
		}
		// Cleared before the refresh below, so that refresh loads data instead of running initInfo
		// again.
		isFirst = false;
		order_list_listview.doPullRefreshing(true, 100);
	}

	private void initLis() {

		top_back.setOnClickListener(this);
		choose_radio.setOnCheckedChangeListener(this);
	}





	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		appraiseList.clear();
		page = 1;
		appraiseAdapter.notifyDataSetInvalidated();
		// Only a refresh that arrives before initInfo has run takes this branch.
		if (isFirst) {
			initInfo();
		} else {
			initListData();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; the failure handler steps it back, so the next pull-up asks
		// for the same page again.
		page++;
		initListData();
	}

	private void initListData() {
		AppAction.getInstance().getPeisongman_review(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), rev_type, page, new HttpResponseHandler() {
			@Override
			public void onResponesefinish() {
				// Ends both refresh indicators whichever gesture started the load.
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
			}

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity entity) {
				List<PeisongPingjiaEntity> list = FastJsonUtils.getObjectsList(entity.getObj(), PeisongPingjiaEntity.class);
				// 第一页换掉整个列表，加载中又开始的刷新不会把评价加两遍
				if (page == 1) {
					appraiseList.clear();
				}
				// 空页表示没有更多评价
				if (!list.isEmpty()) {
					appraiseList.addAll(list);
					appraiseAdapter.notifyDataSetChanged();
				} else {
					order_list_listview.setHasMoreData(false);
				}
				// The empty-state layout shows whenever no reviews are listed, e.g. after an empty
				// first page.
				linearLayout.setVisibility(appraiseList.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onResponeseFail(Throwable e, String msg) {
				// 没取到的一页，下次上拉重新请求
				if (page > 1) {
					page--;
				}
				ToastOnly.show(context, msg, Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Finds the checked button's position and uses the code at the same index in revTypes;
		// e.g. the third button selects "takeout". A checkedId matching no child leaves rev_type
		// unchanged.
		for (int i = 0; i < revTypes.size(); i++) {
			if (choose_radio.getChildAt(i).getId() == checkedId) {
				rev_type = revTypes.get(i);
				order_list_listview.doPullRefreshing(true, 100);
			}
		}
	}

	/**
	 * Maps a Chinese type label to "0" through "4" in button order; any other label gives an empty
	 * string.
	 */
	private String parseId(String rev_type) {
		String type = "";
		if ("全部".equals(rev_type)) {
			type = "0";
		} else if ("团购".equals(rev_type)) {
			type = "1";
		} else if ("外卖".equals(rev_type)) {
			type = "2";
		} else if ("酒店".equals(rev_type)) {
			type = "3";
		} else if ("订座".equals(rev_type)) {
			type = "4";
		}
		return type;
	}

	/**
	 * Maps a rev_type code to its button label; "spike", "activity" and unknown codes give an
	 * empty string.
	 */
	private String parseText(String rev_type) {
		String type = "";
		if ("all".equals(rev_type)) {
			type = "全部";
		} else if ("group".equals(rev_type)) {
			type = "团购";
		} else if ("spike".equals(rev_type)) {
			type = "";
		} else if ("takeout".equals(rev_type)) {
			type = "外卖";
		} else if ("hotel".equals(rev_type)) {
			type = "酒店";
		} else if ("seat".equals(rev_type)) {
			type = "订座";
		} else if ("activity".equals(rev_type)) {
			type = "";
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
