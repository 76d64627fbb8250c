/*
 * Shows the delivery person's order list, pages through it from the server and, once a minute,
 * refreshes it and reports the device location. Loads run through the pull-to-refresh callbacks: a
 * pull-down resets page to 1 and calls initdate, a pull-up advances page and calls initdate, and
 * each reply replaces or extends orderList, which the adapter displays. A Handler-posted runnable
 * reschedules itself every TIME ms, requests a refresh and starts the location client.
 * MyLocationListener sends each fix to the server and stops the client once the upload succeeds.
 * onDestroy removes the runnable and stops the client.
 */
package com.obveria.peisong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastOnly;
import com.obveria.o2oonesendshop.CommonActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.peisong.adapter.PeisongOrderActivityAdapter;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.peisong.entity.PeisongOrderEntity;
import com.obveria.pullrefresh.ui.PullToRefreshBase;
import com.obveria.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *配送订单展示页
 */
public class PeisongOrderActivity extends CommonActivity<O2oApplication>
		implements AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	public PullToRefreshListView order_list_listview;
	private ListView listView;
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled in place, so the
	 * adapter keeps seeing the same list.
	 */
	private List<PeisongOrderEntity> orderList = new ArrayList<PeisongOrderEntity>();
	private PeisongOrderActivityAdapter adapter;
	private Context context = this;
	/**
	 * Page to request next, starting at 1; pull-down resets it to 1, pull-up increments it, and a
	 * failed request for a later page steps it back.
	 */
	private int page = 1;
	private ImageView top_right_image;
	private String show_type="0";
	private TextView top_title;
	private LinearLayout linearLayout;
    private O2oApplicationSPF o2oApplicationSPF;
    /**
     * Order type sent by init(); it stays null when the stored value is neither empty, "1" nor
     * "2".
     */
    String type;
    /**
     * Timer interval in milliseconds: 1000*60 = 60000, one minute.
     */
    private int TIME=1000*60;
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Last fix received by MyLocationListener, kept for the upload request.
     */
    double Latitude;
    double Longitude;
    /**
     * Created during construction on the main thread, so the runnable runs there and may touch
     * views.
     */
    Handler handler =new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peisong_order);
		// The first timer tick fires one minute (1000*60 ms) after creation and then reschedules
		// itself every TIME ms until onDestroy removes it.
		handler.postDelayed(runnable, TIME);
		// Order matters: initView finds the views that initInfo and initLis use, and initInfo
		// assigns o2oApplicationSPF, which init() reads, so init() must come after it.
		initView();
		initInfo();
		initLis();
		init();
		order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());

	}

	private void init() {

		// Stored value "" or "1" gives type "1" and "2" gives type "2"; any other value skips both
		// branches and leaves type as it was.
		if (o2oApplicationSPF.readE_MOBAN1().equals("")) {
			type="1";
		}else{
			if(o2oApplicationSPF.readE_MOBAN1().equals("1")){
				type="1";
			}else if(o2oApplicationSPF.readE_MOBAN1().equals("2")){
				type="2";
			}
		}
		
		// Sends the chosen type for this delivery person; a successful reply changes nothing on
		// screen, and only a failure shows a toast.
		AppAction.getInstance().getor_order(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), type, new HttpResponseHandler() {
			@Override
			public void onResponesefinish() {
			}
				
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity entity) {

			}
			
			@Override
			public void onResponeseFail(Throwable e, String msg) {
				ToastOnly.show(context, msg, Toast.LENGTH_LONG);
	     }
		});
		
	
	}

	private void initView() {
		linearLayout= (LinearLayout) findViewById(R.id.LinearLayout_peisong_order);
		top_right_image= (ImageView) findViewById(R.id.top_right_image);
		top_right_image.setVisibility(View.VISIBLE);
		top_right_image.setBackgroundResource(R.drawable.user_select_icon);
		order_list_listview = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		top_title= (TextView) findViewById(R.id.top_title);
		listView = order_list_listview.getRefreshableView();

		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
	}

	private void initInfo() {
		top_title.setText(R.string.order_processing);
		
		order_list_listview= (PullToRefreshListView) findViewById(R.id.order_list_listview);
		listView = order_list_listview.getRefreshableView();
		// 设置滚动更新数据
		order_list_listview.setScrollLoadEnabled(true);
		order_list_listview.setPullRefreshEnabled(true);
		// Pull-down and pull-up gestures now call onPullDownToRefresh and onPullUpToRefresh on
		// this activity.
		order_list_listview.setOnRefreshListener(this);
		
		adapter = new PeisongOrderActivityAdapter(context,orderList);
		listView.setAdapter(adapter);
		order_list_listview.doPullRefreshing(true, 100);
		o2oApplicationSPF = O2oApplication.getO2oApplicationSPF();

	}
	private void initLis() {
		top_right_image.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// Requests a refresh each time the activity returns to the foreground; on first launch
		// this follows the one from initInfo, since onResume runs after onCreate.
		order_list_listview.doPullRefreshing(true, 100);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 停掉每分钟的刷新和定位，不再持有已关闭的页面
		handler.removeCallbacks(runnable);
		mLocationClient.stop();
		super.onDestroy();
	}
	
	private void initdate() {
		AppAction.getInstance().getPeisongMan_order(context, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), page, new HttpResponseHandler() {
			@Override
			public void onResponesefinish() {
				order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
			}
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity entity) {
				// A page-1 reply always replaces the list, so rows added by another load in the
				// meantime are not shown twice.
				if(page==1){
					orderList.clear();
				}
                // Both refresh indicators are ended whichever gesture started the load.
                order_list_listview.onPullDownRefreshComplete();
                order_list_listview.onPullUpRefreshComplete();
				String obj = entity.getObj();
				List<PeisongOrderEntity> list = FastJsonUtils.getObjectsList(obj,PeisongOrderEntity.class);
				// An empty page means the end of the data: further scroll-loading stops, and the
				// empty-state layout is shown only when no orders are listed (an empty page 1).
				if (!list.isEmpty()) {
					linearLayout.setVisibility(View.GONE);
					orderList.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					order_list_listview.setHasMoreData(false);
					linearLayout.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
			
			@Override
			public void onResponeseFail(Throwable e, String msg) {
				// 没取到的一页，下次上拉重新请求
				if (page > 1) {
					page--;
				}
				order_list_listview.onPullDownRefreshComplete();
				order_list_listview.onPullUpRefreshComplete();
				ToastOnly.show(context,msg, Toast.LENGTH_LONG);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_image:
			// Switches to PeisongMineActivity and finishes this one, which leads to onDestroy and
			// stops the timer and location updates.
			Intent intent=new Intent(this,PeisongMineActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The tapped position indexes orderList directly; the order's message URL opens in the
		// web-view page under a fixed title.
		PeisongOrderEntity orderEntity = orderList.get(position);
		intent.setClass(this, PeisongOrderWebViewActivity.class);
		intent.putExtra("url", orderEntity.getMessage_url());
		intent.putExtra("new_title", "订单详情");
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Empties the list and invalidates the adapter first, so no stale rows show while page 1
		// loads.
		orderList.clear();
		page=1;
		adapter.notifyDataSetInvalidated();
		initdate();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is advanced before the request; a failed request steps it back, so the
		// next pull-up asks for the same page again.
		page++;
		initdate();
	}

	/**
	 * Each fix is stored and posted to the server for this delivery person; a successful upload
	 * stops the client until the next timer tick starts it again.
	 */
	public class MyLocationListener implements BDLocationListener {


		@Override
		public void onReceiveLocation(BDLocation location) {
			Latitude=location.getLatitude();
			Longitude=location.getLongitude();
			AppAction.getInstance().getdm_lat_lng(PeisongOrderActivity.this, O2oApplication.getO2oApplicationSPF().readpeisong_dm_id(), Latitude, Longitude, new HttpResponseHandler() {
				
				@Override
				public void onResponesefinish() {
					order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
				}
				
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity entity) {
					mLocationClient.stop();
					System.out.print(""+Latitude+Longitude);
				}
				
				@Override
				public void onResponeseFail(Throwable e, String msg) {
					ToastOnly.show(context, msg, Toast.LENGTH_LONG);
				}
			});

		}
	}


	private void initLocation(){
		// Options are rebuilt and applied on every timer tick, just before start(), so each cycle
		// uses the same settings.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Rescheduling first keeps the one-minute cycle going even if a later step throws,
				// because the exception is caught below.
				handler.postDelayed(this,TIME);
				order_list_listview.setLastUpdatedLabel(new Date().toLocaleString());
				order_list_listview.doPullRefreshing(true, 100);
				initLocation();
				mLocationClient.start();
				System.out.println("do...");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};
}
