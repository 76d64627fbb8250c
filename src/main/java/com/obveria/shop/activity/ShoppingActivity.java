/*
 * Lists shops for the device's current location one page at a time in a pull-to-refresh list, with
 * a search box and buttons that open other screens. Every load first asks LocationUtil for a
 * position, then sends the user id, coordinates and page to the server, and the single
 * PostListData instance handles the reply. PostListData also serves as a page-cache listener: a
 * cached page replaces the list, and a cache miss starts a pull refresh. The page field is shared
 * by the pull handlers, getPage and the response callbacks. Those callbacks clear the list for
 * page 1, append for later pages and step page back after a failed load.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.LocationUtil;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.IndexShopAdapter;
import com.obveria.shop.entity.ShopItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShoppingActivity extends CommonActivity<O2oApplication> implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

	Context context = ShoppingActivity.this;

	private TextView top_title;// 标题
	private ImageView top_back;// 返回键
	private EditText index_search;// 搜索框
	private PullToRefreshListView ranklist_list_refresh_shopping;
	private IndexShopAdapter shopAdapter;
	/**
	 * One handler reused for every request; it reads and changes the outer page field.
	 */
	private PostListData postListData;
	private List<ShopItemEntity> shopLists = new ArrayList<ShopItemEntity>();
	private ListView listview;
	/**
	 * Last coordinates as strings, overwritten on each location success.
	 */
	private String Hlng;
	private String Hlat;
	/**
	 * Current page; pull-down sets it to 1, pull-up pre-increments it, and a failed load steps it
	 * back.
	 */
	private int page = 1;

	private ImageView new_shop;
	private ImageView cuxiao;
	private ImageView button_back;
	private ImageView button_code;//扫一扫
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		initView();
		initInfo();
		initLis();
		
		// initLis must have run before this, because the location callback passes postListData to
		// the request.
		getLocation(1);
		ranklist_list_refresh_shopping.doPullRefreshing(true, 100);
	}

	private void initLis() {
		ranklist_list_refresh_shopping.setOnRefreshListener(this);
		ranklist_list_refresh_shopping.setScrollLoadEnabled(true);
		ranklist_list_refresh_shopping.setPullRefreshEnabled(true);
		// Created here, before onCreate's getLocation(1), whose callback hands it to the request.
		postListData = new PostListData();
		button_back.setOnClickListener(this);
		button_code.setOnClickListener(this);
		new_shop.setOnClickListener(this);
		cuxiao.setOnClickListener(this);
		top_back.setOnClickListener(this);
		index_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or an Enter key event; event can be null
				// for editor actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String key = index_search.getText().toString().trim();
					// The input is trimmed, so spaces alone count as empty and only show a toast.
					if (key.equals("")) {
						ToastUtil.Show(context, "请输入搜索内容");
					} else {
						Intent intent = new Intent(ShoppingActivity.this,
								SearchListActivity.class);
						intent.putExtra("key", key);
						startActivity(intent);
					}
				}
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		
		shopAdapter = new IndexShopAdapter(context, shopLists,0);
		listview.setAdapter(shopAdapter);
		listview.setOnItemClickListener(this);
	}

	private void initInfo() {
		top_title.setText("我要进货");
	}

	private void initView() {
		ranklist_list_refresh_shopping = (PullToRefreshListView) findViewById(R.id.ranklist_list_refresh_shopping);
		listview = ranklist_list_refresh_shopping.getRefreshableView();
		button_back = (ImageView) findViewById(R.id.button_back);
		button_code = (ImageView) findViewById(R.id.button_code);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		index_search = (EditText) findViewById(R.id.index_search_textview);
		new_shop = (ImageView) findViewById(R.id.new_shop);
		cuxiao = (ImageView) findViewById(R.id.cuxiao);
	}

	private void setLastUpdateTime(Date date) {
		// Only the time of day is shown, e.g. 14:05:09.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		ranklist_list_refresh_shopping.setLastUpdatedLabel(format.format(date));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is not cleared here; the page-1 response clears it, so the old rows stay
		// visible until the reply arrives.
		page = 1;
		getLocation(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: the field goes from 1 to 2 and page 2 is requested.
		getLocation(++page);
	}
    
    
	/**
	 * The parameter shadows the page field: the request uses the value passed in, while the
	 * response callbacks read the field.
	 */
	private void getLocation(final int page){
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				// Concatenating with "" turns the doubles into strings for the request.
				Hlng = "" + lng;
				Hlat = "" + lat;
				AppAction.getInstance().getShoppinger(context,
						O2oApplication.getO2oApplicationSPF().readUserId(), Hlat,
						Hlng, page,postListData);
			}
			
			@Override
			public void OnFail() {
				
			}
		},true);
	}
	
	private class PostListData extends HttpResponseHandler implements
			OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long oldTime, BaseJsonEntity jsonEntity) {
			// The label shows the time passed in with the cached entry rather than the current
			// time.
			setLastUpdateTime(new Date(oldTime));
			// A cached page replaces the whole list, whatever the current page is.
			shopLists.clear();
			ranklist_list_refresh_shopping.onPullDownRefreshComplete();
			ranklist_list_refresh_shopping.onPullUpRefreshComplete();
			shopAdapter.notifyDataSetInvalidated();
			List<ShopItemEntity> shopItemEntities = FastJsonUtils.getObjectsList(jsonEntity.getObj(),
					ShopItemEntity.class);
			shopLists.addAll(shopItemEntities);
			shopAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean needRefreshOnline) {
			// On a cache miss, a pull refresh is started instead.
			ranklist_list_refresh_shopping.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			// Gives the cache layer the outer page field as it is when asked.
			return page;
		}

		@Override
		public void onResponeseSucess(int statusCode,
				BaseJsonEntity jsonEntity) {
			setLastUpdateTime(new Date());
			ranklist_list_refresh_shopping.onPullDownRefreshComplete();
			ranklist_list_refresh_shopping.onPullUpRefreshComplete();
			List<ShopItemEntity> shopItemEntities = FastJsonUtils
					.getObjectsList(jsonEntity.getObj(), ShopItemEntity.class);
			// Page 1 replaces the list and later pages append, so on page 3 the new items go after
			// the rows already shown.
			if (page == 1) {
				shopLists.clear();
				shopAdapter.notifyDataSetInvalidated();
			}
			// A null or empty page turns off scroll loading and leaves the list unchanged.
			if (shopItemEntities == null || shopItemEntities.size() == 0) {
				ranklist_list_refresh_shopping.setHasMoreData(false);
			} else {
				shopLists.addAll(shopItemEntities);
				shopAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onResponeseFail(Throwable t, String strMsg) {
			super.onResponeseFail(t, strMsg);
			ranklist_list_refresh_shopping.onPullDownRefreshComplete();
			ranklist_list_refresh_shopping.onPullUpRefreshComplete();
			// Stepping back lets the next pull-up retry the same page: a failed page 2 sets page
			// to 1, and ++page asks for 2 again.
			if (page > 1) {
				page--;
			}
			ToastUtils.show(context, strMsg);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, MerchantDetailsActivity.class);
		// Every extra is read from the same entry, and position is used directly as an index into
		// shopLists.
		intent.putExtra("shop_id", shopLists.get(position).getShop_id());
		intent.putExtra("shop_img", shopLists.get(position).getShop_img());
		intent.putExtra("shop_name", shopLists.get(position).getShop_name());
		intent.putExtra("shop_address", shopLists.get(position).getShop_address());
		intent.putExtra("jude", "1");
		intent.putExtra("shop_tpe", shopLists.get(position).getShop_type());
		intent.putExtra("long_me", shopLists.get(position).getLong_me());
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_code:
			Intent intent=new Intent(ShoppingActivity.this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.new_shop:
			startActivity(new Intent(this, NewshopActivity.class));
			break;
		case R.id.cuxiao:
			startActivity(new Intent(this, CuxiaoActivity.class));
			break;
		case R.id.top_back:
		// Both back controls close the screen.
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}
 
}
