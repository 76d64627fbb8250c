/*
 * Shows a paged list of gift items from the points mall together with the user's point balance. It
 * also opens detail, points-history and exchange-record screens. A pull-down resets to page 1 and
 * clears the list, and a pull-up moves to the next page; both go through initInfo, which posts the
 * user id and page number and appends the returned items. The list field is shared with the
 * adapter, so each change to it is followed by a notify call. An empty page or a failed request
 * turns off further scroll loading.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.WebViewActivity;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.IntegeralShopAdapter;
import com.obveria.shop.entity.IntegeralShopEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分商城
 *
 */
public class IntegralShopActivity extends CommonActivity<O2oApplication> implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,View.OnClickListener {
	
	private ImageView top_back;
	private TextView top_title;
	private Context context =this;
	private PullToRefreshListView gift_center_list_refresh_listview;
	private ListView listView;
	/**
	 * Backing list handed to the adapter by reference; items build up across pages until a
	 * pull-down clears them.
	 */
	private List<IntegeralShopEntity.GiftCenterSonEntity> giftCenterSonList = new ArrayList<IntegeralShopEntity.GiftCenterSonEntity>();
	private IntegeralShopEntity entity;
	private IntegeralShopAdapter giftAdapter;
	/**
	 * Page number sent with each request; it starts at 1 and is reset to 1 on each pull-down.
	 */
	private int page =1;
	private TextView my_scroll_left;
	private TextView my_scroll_text;
    private  TextView my_scroll_right;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_shop);
		initView();
		entity = new IntegeralShopEntity();
		setListener();
    	//填充信息
		gift_center_list_refresh_listview.doPullRefreshing(true,100);
		
	}
	
	private void initView() {
		my_scroll_left = (TextView) findViewById(R.id.my_scroll_left);
	    my_scroll_text = (TextView) findViewById(R.id.my_scroll_text);
	    my_scroll_right =(TextView) findViewById(R.id.my_scroll_right);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		gift_center_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.gift_center_list_refresh_listview);
		listView = gift_center_list_refresh_listview.getRefreshableView();
		// Scroll loading lets reaching the bottom of the list trigger onPullUpToRefresh, which
		// requests the next page.
		gift_center_list_refresh_listview.setScrollLoadEnabled(true);
		gift_center_list_refresh_listview.setOnRefreshListener(this);
		giftAdapter = new IntegeralShopAdapter(this,giftCenterSonList);
		listView.setAdapter(giftAdapter);
	}

	private void setListener(){
		top_title.setText("积分商城");

		my_scroll_right.setOnClickListener(this);
		my_scroll_text.setOnClickListener(this); 
		listView.setOnItemClickListener(this);
		top_back.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate; that call is
		// ignored while the refresh of onCreate is still pending.
		gift_center_list_refresh_listview.doPullRefreshing(true, 100);
		
	}
	/**
	 * 获取积分商城信息
	 */
	private void initInfo() {
		// The progress dialog is closed by both the success and the failure callbacks below.
		PRogDialog.showProgressDialog(context, "加载中......");
		AppAction.getInstance().postMall(context,O2oApplication.getO2oApplicationSPF().readUserId() ,page + "",new HttpResponseHandler() {
    		@Override
    		public void onResponeseSucess(int statusCode, BaseJsonEntity result) {
    			PRogDialog.ProgressDialogDismiss();
    			// Both refresh states are completed because the same callback serves pull-down and
    			// pull-up requests.
    			gift_center_list_refresh_listview.onPullDownRefreshComplete();
    			gift_center_list_refresh_listview.onPullUpRefreshComplete();
                  IntegeralShopEntity e = FastJsonUtils.parseObject(result.getObj(), IntegeralShopEntity.class);
                  Log.v("TAG", "....................................."+ entity.getIntegral());
                  // A non-empty page is appended to the items already shown: page 1 with 10 items
                  // followed by page 2 with 5 leaves 15 rows. An empty page instead stops further
                  // loading and leaves the balance text unchanged.
                  if (!e.getMall_list().isEmpty()) {
 				 my_scroll_text.setText(e.getIntegral()+"积分");
 				 // The balance is also saved through the application's preferences helper.
 				 O2oApplication.getO2oApplicationSPF().saveUserPayPoint(e.getIntegral());
				 giftCenterSonList.addAll(e.getMall_list());
				 giftAdapter.notifyDataSetChanged();
                  }else {
    					gift_center_list_refresh_listview.setHasMoreData(false);
    				}
    			
    		}
    		
    		@Override
    		public void onResponeseFail(Throwable error, String msg) {
    			PRogDialog.ProgressDialogDismiss();
    			gift_center_list_refresh_listview.onPullDownRefreshComplete();
    			gift_center_list_refresh_listview.onPullUpRefreshComplete();
    			// A failure also stops scroll loading, and the handler's message is shown as a
    			// toast.
    			gift_center_list_refresh_listview.setHasMoreData(false);
    			Toast.makeText(IntegralShopActivity.this, msg, Toast.LENGTH_SHORT).show();
    		}
    		@Override
    		public void onResponesefinish() {
    			 // Runs after either outcome to stamp the refresh header with the current local
    			 // time.
    			 gift_center_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
    		}
    		});
		
		
	}

	// 下拉
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page  =1;
		// Clearing and invalidating before the request keeps the adapter from showing stale rows
		// while page 1 loads.
		giftCenterSonList.clear();
		giftAdapter.notifyDataSetInvalidated();
		initInfo();
	}
	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request, so the first pull-up fetches page 2.
		page++;
		initInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, IntegralDetailActivity.class);
		// The tapped item is passed whole as the "detail" extra, so its type must be Serializable
		// or Parcelable for putExtra to accept it.
		intent.putExtra("detail", giftCenterSonList.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Back closes the screen, the balance text opens the points history, and the right-hand
		// label opens the exchange records.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
			case R.id.right:
			intent.setClass(context,WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.my_scroll_text:
			intent.setClass(this,PointListActivity.class);
			startActivity(intent);
			break;
		case R.id.my_scroll_right:
			startActivity(new Intent(context, ExchangeRecordActivity.class));
			break;
		default:
			break;
		}
	}
	
}
