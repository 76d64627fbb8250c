/*
 * Shows the shop's order list in a pull-to-refresh list with two tabs in a radio group, fetching
 * orders page by page for the stored user id and the checked tab's type. Pull-down clears the list
 * and reloads page 1, and scrolling to the bottom asks for the next page. Both go through
 * initdate, whose callback appends the parsed orders to orderList and notifies the adapter. The
 * first load comes from onResume, which also reloads every time the screen returns to the front.
 * Tapping a row opens the order detail screen with the whole entity.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;
import com.obveria.shop.adapter.ShopOrderAdapter;
import com.obveria.shop.entity.ShopOrderEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商家端订单列表
 * 懒加载上拉至底部加载
 */
public class ShopOrder extends CommonActivity<O2oApplication> implements RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private Context context = ShopOrder.this;
	/**
	 * Page number sent with each request; pull-down resets it to 1 and pull-up increases it, so
	 * after two scroll loads it is 3.
	 */
	private int page = 1;
	/**
	 * Handed to the adapter and changed in place; each change is followed by a notify call on
	 * orderAdapter.
	 */
	private List<ShopOrderEntity> orderList = new ArrayList<ShopOrderEntity>();
    private ShopOrderAdapter orderAdapter;
    private RadioButton new_order;
    private RadioButton already_order;
    private RadioGroup order_radio;
    /**
     * Placeholder layout, hidden once a page returns orders.
     */
    private LinearLayout linearLayout;
    private O2oApplicationSPF o2oApplicationSPF;
    /**
     * Order type sent to the server: "0" while the button whose id is set to 0 is checked, "1"
     * otherwise.
     */
    private String show_type = "0";
    private ListView listView;
    public PullToRefreshListView order_list_listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_order_activity);
		// initView must run first because initInfo checks new_order, and initLis runs last so that
		// this initial check does not reach onCheckedChanged.
		initView();
		initInfo();
		initLis();
	}    
	
	
	private void initView() {
		linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		order_radio = (RadioGroup) findViewById(R.id.order_radio);
		new_order = (RadioButton) findViewById(R.id.new_order);
		// Giving this button id 0 is what lets onCheckedChanged tell the tabs apart by comparing
		// checkedId with 0.
		new_order.setId(0);
		already_order = (RadioButton) findViewById(R.id.already_order);
	} 
	   
	
	//初始化数据   
	private void initInfo() {
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(ShopOrder.this);
		orderAdapter = new ShopOrderAdapter(context,orderList);
		listView.setAdapter(orderAdapter);
		new_order.setChecked(true);
	}
	
	
	//初始化监听
	private void initLis() {
		order_radio.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into orderList.
		ShopOrderEntity orderEntity = orderList.get(position);
		Intent intent = new Intent(context, ShopOrderWebViewActivity.class);
		// putExtra accepts the entity only as a Serializable or Parcelable value.
		intent.putExtra("shop", orderEntity);
		startActivity(intent);
	}
    
    
	@Override
	protected void onResume() {
		// Starts a pull refresh on every resume, including the first one after onCreate, so the
		// list is rebuilt from page 1 each time the screen comes back.
		order_list_listview.doPullRefreshing(true, 100);
		super.onResume();
	}

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request means the callback only has to append; invalidating tells
		// the list that the old rows are gone.
		orderList.clear();
		page = 1;
		orderAdapter.notifyDataSetInvalidated();
		initdate();
	}

	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not stepped back if this load fails; the failure callback turns off further
		// scroll loading instead.
		page++;
		initdate();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both branches start a refresh; only the type string differs.
		if (checkedId == 0) {
			order_list_listview.doPullRefreshing(true, 100);
			show_type="0";
		} else {
			order_list_listview.doPullRefreshing(true, 100);
		    show_type="1";
		}
	}
	
	//上下拉刷新     
	public void initdate() {
		// The request carries page, the user id and show_type as they are when this call is made.
		AppAction.getInstance().shopOrderList(context,page, O2oApplication.getO2oApplicationSPF().readUserId(), show_type,new HttpResponseHandler() {
			
			@Override
			public void onResponeseSucess(int statusCode,BaseJsonEntity jsonEntity) {
				// Both refresh indicators are completed, whichever pull started the load.
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				String shopOrder = jsonEntity.getObj();
				Log.e("======", shopOrder);
				List<ShopOrderEntity> shopOrderList = FastJsonUtils.getObjectsList(shopOrder, ShopOrderEntity.class);
				// An empty page turns off scroll loading and leaves the placeholder's visibility
				// as it was.
				if(!shopOrderList.isEmpty()){
					linearLayout.setVisibility(View.GONE);
					orderList.addAll(shopOrderList);
					orderAdapter.notifyDataSetChanged();
				}else {
					order_list_listview.setHasMoreData(false);
				}
			}
			
			@Override
			public void onResponeseFail(Throwable t, String strMsg) {
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				// A failure also turns off further scroll loading.
				order_list_listview.setHasMoreData(false);
				ToastOnly.show(context, strMsg, Toast.LENGTH_LONG);
			}
			
			@Override
			public void onResponesefinish() {
				order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
			}
		});
	}


}
