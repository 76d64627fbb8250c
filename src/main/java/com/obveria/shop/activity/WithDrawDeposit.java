/*
 * Shows the current user's list from postSiteMoneyList as a paged pull-to-refresh list. A
 * pull-down clears orderList and asks for page 1, and a pull-up raises page and asks for the next
 * one. Both go through getdate, whose handler appends each non-empty page to orderList and
 * notifies the adapter. An empty page or a failed request switches scroll loading off. The back
 * arrow closes the screen, and item taps do nothing.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopWithDrawAdapter;
import com.obveria.shop.entity.ShopWithDrawEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithDrawDeposit extends CommonActivity<O2oApplication> implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private ListView listView;
	private Context context = this;
	private TextView top_title;
	private ImageView top_back;
	private PullToRefreshListView order_list_listview_with_draw;
	/**
	 * Page number sent with the next request. It starts at 1, is reset to 1 on pull-down and is
	 * raised by one on each pull-up.
	 */
	private int page = 1;
	private ShopWithDrawAdapter adapter;
	/**
	 * Same list object the adapter is built on, so clearing or appending here and then notifying
	 * the adapter changes what the list shows.
	 */
	private List<ShopWithDrawEntity> orderList = new ArrayList<ShopWithDrawEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_deposit_activity);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		order_list_listview_with_draw = (PullToRefreshListView) findViewById(R.id.order_list_listview_with_draw);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
	}

	/**
	 * Public because Withdraw calls it on an open instance after a successful withdrawal. Each
	 * call builds a new adapter over orderList and starts another programmatic refresh.
	 */
	public void initInfo() {
		top_title.setText("提现记录");
		listView = order_list_listview_with_draw.getRefreshableView();
		order_list_listview_with_draw.setScrollLoadEnabled(true);
		order_list_listview_with_draw.setPullRefreshEnabled(true);
		order_list_listview_with_draw.setOnRefreshListener(this);
		adapter = new ShopWithDrawAdapter(context, orderList);
		listView.setAdapter(adapter);
		// Nothing in onCreate calls getdate directly, so the first page comes through this
		// programmatic pull-down refresh and the listener set above.
		order_list_listview_with_draw.doPullRefreshing(true, 100);
	}

	private void initLis() {
		listView.setOnItemClickListener(this);
		top_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		order_list_listview_with_draw.setLastUpdatedLabel(new Date()
				.toLocaleString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Requests the page held in page for the stored user id. One handler serves both refresh
	 * directions, so every outcome ends both refresh indicators.
	 */
	public void getdate() {
		AppAction.getInstance().postSiteMoneyList(context,
				O2oApplication.getO2oApplicationSPF().readUserId(), page,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int statusCode,
							BaseJsonEntity entity) {
						order_list_listview_with_draw.onPullDownRefreshComplete();
						order_list_listview_with_draw.onPullUpRefreshComplete();
						List<ShopWithDrawEntity> objList = FastJsonUtils
								.getObjectsList(entity.getObj(),ShopWithDrawEntity.class);
						// An empty page is read as the end of the data, so nothing is appended and
						// scroll loading is turned off.
						if (!objList.isEmpty()) {
							orderList.addAll(objList);
							adapter.notifyDataSetChanged();
						} else {
							order_list_listview_with_draw.setHasMoreData(false);
						}
					}
					@Override
					public void onResponeseFail(Throwable error, String content) {
						super.onResponeseFail(error, content);
						order_list_listview_with_draw.onPullDownRefreshComplete();
						order_list_listview_with_draw.onPullUpRefreshComplete();
						// Scroll loading is switched off after an error as well as after an empty
						// page.
						order_list_listview_with_draw.setHasMoreData(false);
					}
					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						order_list_listview_with_draw
								.setLastUpdatedLabel(new Date().toLocaleString());
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing first makes page 1 replace the old rows instead of being appended after them.
		orderList.clear();
		page = 1;
		adapter.notifyDataSetInvalidated();
		getdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After the first load page is 1, so the first pull-up asks for page 2 and the next for
		// page 3.
		page = page + 1;
		getdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}

}
