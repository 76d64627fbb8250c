/*
 * Lists a courier's delivery orders page by page in a pull-to-refresh list with three drop-down
 * filters. A pull down resets page to 1 and empties the list, and a scroll to the bottom advances
 * page. Either way, getdate sends the courier id, the three filter ids and the page to the server
 * and appends the rows it returns. Picking a filter only stores its id, and a new load starts when
 * the tab view reports it has finished. Tapping a row opens that order's detail URL in a web view
 * activity.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import com.obveria.o2oonesendshop.CommonActivity;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.adapter.PeisongDeliveryAdapter;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.entity.PeisongDeliveryEntity;
import com.obveria.peisong.entity.ShopSortEntity;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PeisongDeliveryActivity extends CommonActivity<O2oApplication>
		implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
	private Context context = this;

	private PullToRefreshListView order_list_listview;
	private ListView listview;
	private TextView top_title;
	private ExpandTabView order_expandtab_view;
	private PeisongDeliveryAdapter adapter;	
	private ExpandView<ShopSortEntity> viewLeft;
	private ExpandView<ShopSortEntity> viewRight;
	private ExpandView<ShopSortEntity> viewMiddle;
	
	/**
	 * onFatherSelect reads ids from these lists by position, so each list must stay in the same
	 * order as the entries its tab shows.
	 */
	private List<ShopSortEntity> send_type = new ArrayList<ShopSortEntity>();
	private List<ShopSortEntity> condition_list = new ArrayList<ShopSortEntity>();
	private List<ShopSortEntity> pay_type = new ArrayList<ShopSortEntity>();
	private String is_pay = "0";
	private String type = "1";
	private String pay_status = "1";
	private List<PeisongDeliveryEntity> orderList = new ArrayList<PeisongDeliveryEntity>();
	/**
	 * The current filter ids, sent with every request in the order cate, area, order;
	 * onFatherSelect overwrites them.
	 */
	private String cate="1";
	private String area="1";
	private String order="0";
	/**
	 * One-based page number: a pull down sets it to 1, a scroll load adds one, and a failed later
	 * page steps it back.
	 */
	private int page = 1;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pesong_delivery_activity);
		initView();
		initInfo();
		initLis();
		// The first load goes through the list's refresh call, not through a direct call to
		// getdate.
		order_list_listview.doPullRefreshing(true, 100);	
		
	}

	private void initView() {
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview_delivery);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("配送");
		order_expandtab_view = (ExpandTabView) findViewById(R.id.order_expandtab_view_Delivery);
		
	}

	private void initInfo() {
		listview = order_list_listview.getRefreshableView();
		// Both pull-down refresh and scroll loading are on, and this activity receives both
		// callbacks.
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		order_list_listview.setOnRefreshListener(this);
		 // The adapter shares the orderList instance, so each clear or add must be followed by a
		 // notify call before the list redraws.
		 adapter = new PeisongDeliveryAdapter(context, orderList);
		listview.setAdapter(adapter);
		
		viewLeft = new ExpandView<ShopSortEntity>(context, "配送中", R.drawable.tab_cate_img);
		send_type.add(new ShopSortEntity("0", "全部"));
		send_type.add(new ShopSortEntity("1", "配送中"));
		send_type.add(new ShopSortEntity("2 ", "已完成"));
		send_type.add(new ShopSortEntity("6", "已取消"));
		
		
		viewLeft.setData(send_type);
		viewRight = new ExpandView<ShopSortEntity>(context, "按时间排序", R.drawable.tab_cate_img);
		condition_list.add(new ShopSortEntity("0", "全部"));
		condition_list.add(new ShopSortEntity("time", "按时间排序"));
		condition_list.add(new ShopSortEntity("num ", "按数量排序"));
		condition_list.add(new ShopSortEntity("price", "按价格排序"));
		viewRight.setData(condition_list);
		viewMiddle = new ExpandView<ShopSortEntity>(context, "全部", R.drawable.tab_cate_img);
		pay_type.add(new ShopSortEntity("0", "全部"));
		pay_type.add(new ShopSortEntity("1", "在线支付"));
		pay_type.add(new ShopSortEntity("2", "货到付款"));
		viewMiddle.setData(pay_type);
		// onFatherSelect maps group 0 to send_type, 1 to condition_list and 2 to pay_type, which
		// matches the order the views are passed here.
		order_expandtab_view.setData(viewLeft,  viewRight, viewMiddle);

	}

	private void initLis() {
		// ListView条目点击事件
		listview.setOnItemClickListener(this);
		order_expandtab_view.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			
			@Override
			public void onSonSelect(int group, int position, int child) {
				
			}
			
			@Override
			public void onFatherSelect(int group, int position) {
				// position indexes into the chosen group's list; for example, picking the third
				// entry of group 2 sets order to "2".
				switch (group) {
				case 0:
					cate=send_type.get(position).getId();
					
					break;
				case 1:
					area=condition_list.get(position).getId();
					
					break;
				case 2:
					order=pay_type.get(position).getId();
					
					break;
				}
				
			}
			@Override
			public void onFinish() {
				// New filters take effect only through this refresh, which starts again from page
				// 1.
				order_list_listview.doPullRefreshing(true, 100);	
			}
		});
	}
	// 获取数据
	
	private void getdate() {

		 AppAction.getInstance().getin_send( context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), 
				  cate, area, order, page+"", new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity entity) {
						// Both indicators are stopped, because this callback does not know whether
						// a pull down or a scroll load started the request.
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						
						List<PeisongDeliveryEntity> objectsList = FastJsonUtils.getObjectsList(entity.getObj(), PeisongDeliveryEntity.class);
						// Page 1 replaces the list, so a refresh begun while another was loading
						// does not add its rows a second time.
						if (page == 1) {
							orderList.clear();
						}
						
						// An empty page marks the list as having no more data, and the rows
						// already shown stay in place.
						if (!objectsList.isEmpty()) {
							orderList.addAll(objectsList);
							adapter.notifyDataSetChanged();
						} else {
							order_list_listview.setHasMoreData(false);
						}
					}
					@Override
					public void onResponesefinish() {
						order_list_listview.setLastUpdatedLabel(((new Date()).toLocaleString()));
					}
					@Override
					public void onResponeseFail(Throwable error, String msg) {
						// A failed page is asked for again by the next scroll load.
						if (page > 1) {
							page--;
						}
						order_list_listview.onPullDownRefreshComplete();
						order_list_listview.onPullUpRefreshComplete();
						ToastOnly.show(context, msg, Toast.LENGTH_LONG);
					}
				});
	}
	
	@Override
	public void onBackPressed() {
		// A back press first goes to the filter tabs; the screen closes only when the tab view
		// reports that it did not handle the press.
		if (!order_expandtab_view.onPressBack()) {
			finish();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// position is used directly as an index into orderList, the same list the adapter shows.
		PeisongDeliveryEntity orderEntity=orderList.get(position);
		intent.setClass(this, PeisongDeliveryWebViewActivity.class);
		intent.putExtra("url", orderEntity.getMessage_url());
		intent.putExtra("new_title", "订单详情");
		startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied and the adapter invalidated before the request, so the old rows
		// disappear at once instead of when the reply arrives.
		orderList.clear();
		page=1;
		adapter.notifyDataSetInvalidated();
		getdate();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page is advanced before the request and stepped back if it fails.
		page++;
		getdate();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A refresh that onCreate has scheduled and not yet begun is not scheduled again, so a cold
		// start asks for the first page once.
		order_list_listview.doPullRefreshing(true, 100); 
	}
}
