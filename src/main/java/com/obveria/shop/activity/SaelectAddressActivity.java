/*
 * Lets the user pick an address on a Baidu map and returns the chosen place to the caller. On
 * start, a one-shot location fix centres the map and starts a lookup. Each time a pan ends, the
 * lookup runs again at the visible centre, and the confirm button runs a keyword search around the
 * last centre kept in ll. Reverse-geocode and POI results arrive through this activity's listener
 * methods, which replace addressEntities and bind a fresh adapter to it. Tapping a row sends that
 * place back and closes the screen.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.adapter.SelectAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SaelectAddressActivity extends CommonActivity<O2oApplication> implements View.OnClickListener,AdapterView.OnItemClickListener,OnGetGeoCoderResultListener,BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMapTouchListener,OnGetPoiSearchResultListener{

	private TextView confirm;
	private ImageView back;
	private ListView selectList;
	private EditText edit;
	//显示地图相关  
	MapView mMapView = null;
	GeoCoder mSearch = null;
	private Marker marker;
	private SelectAddressAdapter selectAdapter;
	BitmapDescriptor bitmap;
	/**
	 * Selects the lookup in search: 0 reverse-geocodes the point, and 1 to 3 run nearby keyword
	 * searches. It is never reassigned in this class, so every automatic lookup here is a reverse
	 * geocode.
	 */
	private int classify_state = 0;


	//定位相关定位数据处理
	// 定位图层显示方式  
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	// 是否手动触发请求定位  
	private boolean isRequest = false;
	// 是否首次定位  
	private boolean isFirstLoc = true;
    private float mCurrentAccracy;
    private int mXDirection;
	/**
	 * lat and lng hold the latest location fix (mlat and mlng get the same values);
	 * requestLocation reads them back to recentre.
	 */
	private Double lat;
	private Double lng;
	private Double mlat;
	private Double mlng;


	// 定位相关定位
	BaiduMap mBaiduMap;
	private LocationClient mLocClient;

	private RelativeLayout address_add_map;
	private Button request;

	private Context context = this;

	/**
	 * The rows on screen: each adapter is built over this list, and onItemClick indexes it by the
	 * tapped position, so it must be the same list the current adapter shows.
	 */
	private List<PoiInfo> addressEntities = new ArrayList<PoiInfo>();
	InfoWindow mInfoWindow;
	PoiSearch mPoiSearch;

	/**
	 * Centre of the most recent lookup, written by removeToLoc, onMapStatusChangeFinish and
	 * onTouch; the confirm button's keyword search is centred here.
	 */
	private LatLng ll;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_address_map);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Order matters: initView binds the views and hideZoomView sets mBaiduMap before initLis
		// registers the map listeners and starts the location client.
		initView();
		initInfo();
		initLis();
	}

	private void initInfo() {
		selectList.setOnItemClickListener(this);
		back.setImageResource(R.drawable.head_return_btn);
	}

	private void initView() {
		mMapView = (MapView)findViewById(R.id.bmapView);
		back = (ImageView)findViewById(R.id.back);
		edit = (EditText)findViewById(R.id.select_address_map_edit);
		confirm = (TextView)findViewById(R.id.select_address_map_confirm);
		selectList = (ListView)findViewById(R.id.select_address_map_listView);
		hideZoomView(mMapView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The caller gets the place's address and name as extras with result code 100, then this
		// screen closes.
		intent.putExtra("address", addressEntities.get(position).address);
		intent.putExtra("name", addressEntities.get(position).name);
		setResult(100,intent);
		finish();
	}

	private void hideZoomView(MapView mMapView) {
		mBaiduMap = mMapView.getMap();
		int count = mMapView.getChildCount();//MapView有一个子元素就是缩放控件
    	//按类型找出缩放控件
    	View zoom = null;
    	// Scans the map's children and hides the first ZoomControls found; zoom gestures are also
    	// disabled in initLis, so the map keeps the level set there.
    	for (int i = 0; i < count; i++) {
    	      View child = mMapView.getChildAt(i);
    	      if (child instanceof ZoomControls) {
    	        zoom = child;
    	        break;
    	      }
    	    }
    	zoom.setVisibility(View.GONE);

	}

	private void initLis() {
		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
		mBaiduMap = mMapView.getMap();

		//设置地图滑动监听  
		mBaiduMap.setOnMapStatusChangeListener(this);
		//禁用缩放手势  
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(false);
		//设置为普通地图  
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//设定缩放级别
		MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build();
		// With zoom gestures off, level 15 stays in force, and only panning changes the map and
		// triggers lookups.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		// 定位初始化  
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListener() {
			/**
			 * 定位请求回调函数
			 * @param location 定位结果
			 */
			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置  
				if (location == null || mMapView == null)
					return;
				// Builds the location-layer data from the fix: accuracy radius, heading
				// mXDirection (0 in this class, since nothing assigns it), latitude and longitude.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360  
						.direction(mXDirection).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				//设置精度半径  
				mCurrentAccracy = location.getRadius();
				mBaiduMap.setMyLocationData(locData);

				lng = location.getLongitude();
				lat = location.getLatitude();
				mlat = location.getLatitude();
				mlng = location.getLongitude();
				BitmapDescriptor mCurrenMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.map_geo);
				MyLocationConfiguration config = new MyLocationConfiguration(
						mCurrentMode, true, mCurrenMarker);
				mBaiduMap.setMyLocationConfigeration(config);
				// 是否是第一次定位  
				if (isFirstLoc) {
					// Only the first fix recentres and starts a lookup; fixes after onStart
					// restarts the client update the location layer but leave the map where the
					// user panned it.
					isFirstLoc = false;
					removeToLoc(lat,lng);
				}
				PRogDialog.ProgressDialogDismiss();
			}
		});
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

		initLocation();

	}

	/**
	 * 初始化定位相关参数
	 */
	private void initLocation(){

		LocationClientOption option = new LocationClientOption();
		// One fix per start in bd09ll coordinates, with address details and GPS allowed; onStop
		// stops the client and onStart starts it again on each return to the screen.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//设置坐标类型
		option.setCoorType("bd09ll");
		// 间隔为0，只定位一次  
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		// 设置是否使用gps  
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocClient.setLocOption(option);
		// Starts locating now; onStart then sees the client already running and does not start it
		// twice.
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.address_add_map:

			Intent intent = new Intent();
			intent.setClass(this, SaelectAddressActivity.class);
			startActivityForResult(intent, 202);

			break;
		case R.id.request:
			requestLocation();
			break;
		case R.id.select_address_map_confirm:
			// Searches for the trimmed text within 5000 metres of ll, taking up to 50 results from
			// page 1; the reply arrives in onGetPoiResult.
			mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(edit.getText().toString().trim())
					.location(ll).pageCapacity(50).radius(5000).pageNum(1));
			break;
		default:
			break;
		}

	}


	/**
	 * 定位到某个经纬度
	 *
	 * @param lat 纬度
	 * @param lng 经度
	 */
	private void removeToLoc(double lat, double lng) {
		//定位到当前  
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll = new LatLng(lat, lng));
		// ll is assigned inline above, so the lookup below and later keyword searches use this
		// point.
		mBaiduMap.animateMapStatus(u);
		PRogDialog.showProgressDialog(SaelectAddressActivity.this,"正在获取中......");
		search(ll,classify_state);
		PRogDialog.ProgressDialogDismiss();
	}
	


	/**
	 * 手动请求定位  
	 */
	public void requestLocation() {
		// Recentres on the last stored fix; lat and lng are Double fields unboxed here, so a fix
		// must already have arrived.
		if (mLocClient != null && mLocClient.isStarted()) {
			removeToLoc(lat,lng);
		} else
			Log.d("LocSDK3", "locClient is null or not started");
	}

	@Override
	protected void onStart() {
		super.onStart();
		//开启地图的定位图层  
		mBaiduMap.setMyLocationEnabled(true);
		// 启动定位  
		if (!mLocClient.isStarted()) {
			// Restarts the client after onStop stopped it; the first start already happened in
			// initLocation.
			mLocClient.start();
		}
	}

	@Override
	protected void onStop() {
		//关闭定位图层  
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is driven by the activity lifecycle through onResume, onPause and onDestroy,
		// as the map SDK requires.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {



	}

	//反解析的回调函数  
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
		} else {
			// Replaces the list reference, so onItemClick reads the reverse-geocode POIs; with no
			// POI list an empty list is shown. On failure the old list and adapter are kept.
			addressEntities = result.getPoiList();
			if(addressEntities == null){
				addressEntities = new ArrayList<PoiInfo>();
			}
			// A new adapter is built instead of notifying the old one, because addressEntities now
			// points at a different list.
			selectAdapter = new SelectAddressAdapter(context, addressEntities);
			selectList.setAdapter(selectAdapter);
			PRogDialog.ProgressDialogDismiss();
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		PRogDialog.showProgressDialog(this,"正在获取中.......");
		// The centre is the average of the visible bounds' corners: southwest 30.00 and northeast
		// 30.20 give latitude 30.10, and longitude works the same way.
		double lat = (mapStatus.bound.southwest.latitude + mapStatus.bound.northeast.latitude) / 2;
		double lng = (mapStatus.bound.southwest.longitude + mapStatus.bound.northeast.longitude) / 2;
		// The new centre is saved in ll before the lookup, so a later keyword search from the
		// confirm button uses it.
		search(ll = new LatLng(lat, lng) , classify_state);
		PRogDialog.ProgressDialogDismiss();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	public void onTouch(MotionEvent event) {
		double mXPos = event.getX();
		double mYPos = event.getY();
		ll = new LatLng(mXPos, mYPos);
		PRogDialog.showProgressDialog(this,"正在获取中......");
		search(ll, classify_state);
		PRogDialog.ProgressDialogDismiss();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The shown list is cleared in place first, so on failure the emptied list is rebound and
		// the screen shows no rows.
		if(addressEntities != null){
			addressEntities.clear();
		}
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "定位失败或该定位地区无信息", Toast.LENGTH_LONG).show();
			selectAdapter = new SelectAddressAdapter(context, addressEntities);
			selectList.setAdapter(selectAdapter);
		} else {
			// On success the reference is replaced with the search's list; if that list is null,
			// the adapter is not rebuilt and the cleared list stays on screen.
			addressEntities = result.getAllPoi();
			if(addressEntities != null){
				selectAdapter = new SelectAddressAdapter(context, addressEntities);
				selectList.setAdapter(selectAdapter);
			}
		}
	}

	/**
	 * 利用百度地图poi查询附近
	 *
	 * @param ll 中心点
	 * @param classify 分类
	 */
	private void search(LatLng ll, int classify) {
		// Case 0 sends a reverse geocode, answered in onGetReverseGeoCodeResult. Cases 1 to 3 send
		// a nearby search for a fixed keyword (50 results, 5000 metres), answered in
		// onGetPoiResult. Any other value sends nothing.
		switch (classify) {
			case 0:{
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
			break;
			case 1:{
				mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("写字楼")
						.location(ll).pageCapacity(50).radius(5000).pageNum(1));
			}
			break;
			case 2:{
				mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("小区")
						.location(ll).pageCapacity(50).radius(5000).pageNum(1));
			}
			break;
			case 3:{
				mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("学校")
						.location(ll).pageCapacity(50).radius(5000).pageNum(1));
			}
			default:
				break;
		}
	}
}
