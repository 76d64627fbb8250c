/*
 * Shows a paged list of goods matching the "key" and "shop_id" extras of the launching Intent
 * inside a pull-to-refresh list. onCreate wires the views and then starts a refresh from the
 * widget. Pulling down requests the first page and pulling up requests the next one. Both requests
 * report to the single PostListData handler, which replaces the shared list on page 1 and appends
 * to it otherwise, then updates the adapter and stops both refresh indicators. Tapping a row opens
 * a goods detail web page built from that row.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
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
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.MerchantDetailsAdapter;
import com.obveria.shop.entity.ShopGoodsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchListActivity extends CommonActivity<O2oApplication> implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Backing list shared by reference with the adapter; the handler mutates it in place and then
	 * calls notifyDataSetChanged, so it must stay the same instance.
	 */
	private  ArrayList<ShopGoodsEntity> list = new ArrayList<ShopGoodsEntity>();
	private ListView listView;
	private MerchantDetailsAdapter adapter;
	private PullToRefreshListView index_list_refresh_listview;
	private UtilPage pageUtil;
	private PostListData postListData;
	private TextView top_title;
	private ImageView top_back;
	private Context context = this;
	/**
	 * Local page counter, reset to 1 on pull-down and incremented on pull-up; the response handler
	 * only uses it to decide whether to clear the list, while the page actually sent comes from
	 * pageUtil.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		initView();
		initInfo();
		initLis();
		// Starts the first load through the refresh widget; initLis must already have registered
		// this activity as the refresh listener.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
		listView = index_list_refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		top_title.setText("搜索结果");
		pageUtil = new UtilPage();
		postListData = new PostListData();
		// The adapter gets the same list instance that PostListData later fills.
		adapter = new MerchantDetailsAdapter(this, list);
		listView.setAdapter(adapter);

	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		// 允许底部加载
		index_list_refresh_listview.setScrollLoadEnabled(true);
		// 允许下拉
		index_list_refresh_listview.setPullRefreshEnabled(true);
		// Replaces the back listener set in initView with an equivalent one that also just
		// finishes.
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 1 makes the response handler clear old results before adding the new ones.
		page = 1;
		AppAction.getInstance().getSerchList(this, getIntent().getStringExtra("key"),
				pageUtil.getFirstPage(),getIntent().getStringExtra("shop_id") , postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so when the reply arrives page is above 1 and the
		// results are appended rather than replacing the list.
		page++;
		AppAction.getInstance().getSerchList(this, getIntent().getStringExtra("key"),
				pageUtil.getNextPage(),getIntent().getStringExtra("shop_id") , postListData);
	}

	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			setLastUpdateTime(new Date());

			List<ShopGoodsEntity> objectsList = FastJsonUtils
					.getObjectsList(entity.getObj(), ShopGoodsEntity.class);
			// Example: the first pull-down has page 1, so the list is cleared, and 0 results also
			// show the "nothing found" toast; after one pull-up page is 2, so results are appended
			// with no toast.
			if (page == 1) {
				list.clear();
					if (objectsList.size() == 0 && page == 1) {
					ToastUtil.Show(context,"抱歉！未搜索到商品，请试试其他关键字搜索。。");
				}
			}
			list.addAll(objectsList);
			adapter.notifyDataSetChanged();
			// Both completions are called because the shared handler cannot tell which gesture
			// started the request.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			// Reached only after a page was parsed and shown, so pageUtil is told only about
			// loaded pages.
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponeseFail(Throwable error, String message) {
			super.onResponeseFail(error, message);
			ToastUtils.show(SearchListActivity.this, message);
			// On failure the list is left as it was, and both indicators are stopped so the user
			// can pull again.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes list directly; the title and name extras both carry the goods name.
		Intent intent = new Intent(this,GoodsDetailsWebActivity.class);
		intent.putExtra("title", list.get(position).getGoods_name());
		intent.putExtra("message_url", list.get(position).getMessage_url());
		intent.putExtra("img", list.get(position).getGoods_img());
		intent.putExtra("name", list.get(position).getGoods_name());
		startActivity(intent);
	}
	private void setLastUpdateTime(Date date) {
		// Formats the time as hours, minutes and seconds, for example 14:05:09.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(format.format(date));
	}
}
