/*
 * Lets the user add a delivery address on top of a Baidu map that shows the device's position.
 * onCreate shows a progress dialog, creates the geocoder, binds the views, then configures the map
 * and starts a one-shot location request whose callback dismisses that dialog. A tap on the map
 * drops a marker, stores the point in mlat/mlng and starts a reverse geocode; the result fills
 * location_text and an info window over the point. Submitting posts the form with mlat/mlng; on
 * success the new address is saved as the selected one in the app's preferences and the activity
 * returns RESULT_OK. onStart/onStop switch the location layer and client on and off, and
 * onResume/onPause/onDestroy are forwarded to the MapView.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.ValidateUtil;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;

public class AddressAddActivity extends CommonActivity<O2oApplication> implements View.OnClickListener,
        OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener,BaiduLocationUtil.OnGetBaiDuPositon {

    private Button request;// 定位
    private ImageView top_back;
    GeoCoder mSearch = null; // 搜索模块
    private TextView location_text,top_right;
    private TextView top_title;
    BaiduMap mBaiduMap;
    MapView mMapView;
    private LocationClient mLocClient;
    private EditText address;
    private EditText address_add_address_1, address_add_text;
    /**
     * Passed as the heading of the location dot on each fix; nothing in this class assigns it, so
     * it stays 0.
     */
    private int mXDirection;
    /**
     * lat/lng always hold the latest location fix and are where the locate button moves the map;
     * mlat/mlng hold the coordinates sent on submit: the first fix, overwritten by every map tap.
     */
    private Double lat, lng, mlat, mlng; // 经纬度
    /**
     * Radius of the latest fix, kept alongside lat/lng; this class only writes it.
     */
    private float mCurrentAccracy;
    private Marker marker;
    BitmapDescriptor bitmap;
    private EditText name, phone;// 姓名 电话
    Button button;
    InfoWindow mInfoWindow;// 定位提示信息

    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;// 定位模式普通（默认）
    private RelativeLayout address_add_map; // 手动设置收货地址；
    private boolean isRequest = false;// 默认不发起定位
    private boolean isFirstLoc = true; // 是否首次定位

    // ------------修改地址时用到的参数---------------
    private String getAddress, getConsignee, getPhone_tel, address_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // This dialog stays up until the location listener receives its first non-null fix and
        // dismisses it.
        PRogDialog.showProgressDialog(this, "正在定位中.......");
        // The geocoder must exist before initLis installs the tap handlers, since every tap calls
        // mSearch.reverseGeoCode.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        name = (EditText) findViewById(R.id.address_add_name);
        phone = (EditText) findViewById(R.id.address_add_phone);
        mMapView = (MapView) findViewById(R.id.bmapView);
        request = (Button) findViewById(R.id.request);
        location_text = (TextView) findViewById(R.id.location_text);
        address_add_map = (RelativeLayout) findViewById(R.id.address_add_map);
        address_add_text = (EditText) findViewById(R.id.address_add_text);
        address_add_address_1 = (EditText) findViewById(R.id.address_add_address_1);
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.VISIBLE);
        top_right= (TextView) findViewById(R.id.top_right_button);
    }

    private void initInfo() {
        top_title.setText("添加地址");
        top_right.setText("提交");
        top_back.setOnClickListener(this);
        top_right.setOnClickListener(this);
        // 开始定位
        request.setOnClickListener(this);
        // 弹出地图选择框
        address_add_map.setOnClickListener(this);
        // Created in code rather than from the layout; it becomes the content of the info window
        // over a tapped point, and the reverse-geocode result replaces its text.
        button = new Button(getApplicationContext());
        button.setText("获取中");
        button.setBackgroundResource(R.drawable.location_tips);
        // Only the presence of the address_id extra is checked here, and the name and phone come
        // from the edit fields declared above.
        if (getIntent().getStringExtra("address_id") != null) {
            name.setText(getConsignee);
            phone.setText(getPhone_tel);
        }
    }

    private void initLis() {
        mBaiduMap = mMapView.getMap();
        // 设置普通图层
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置缩放级别
        float zoomLevel = 14;
        // The zoom is set once here; removeToLoc later changes only the centre and leaves this
        // zoom in place.
        MapStatus mMapStatus = new MapStatus.Builder().zoom(zoomLevel).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());

        // 设置定位监听
        mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is ignored without dismissing the progress dialog, so the dialog
                // stays until a later fix arrives.
                if (location == null || mMapView == null)
                    return;
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);
                lng = location.getLongitude();
                lat = location.getLatitude();
                // Only a fix before any map tap fills the submitted coordinates; a later one (onStart
                // restarts the client) leaves the point picked on the map.
                if (mlat == null) {
                    mlat = location.getLatitude();
                    mlng = location.getLongitude();
                }
                // The location icon and configuration are rebuilt on every fix, including the one
                // that arrives after each restart in onStart.
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_geo);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
                // 第一次定位
                if (isFirstLoc) {
                    isFirstLoc = false;
                }
                // Runs on every fix, so each restart from onStart also dismisses any progress
                // dialog still shown, including one opened by a map tap.
                PRogDialog.ProgressDialogDismiss();
            }
        });
        // One icon descriptor shared by both tap handlers for the dropped marker.
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // 对地图的操作
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Clearing first removes the previous marker and info window, so only the newest
                // tapped point is shown.
                mBaiduMap.clear();
                PRogDialog.showProgressDialog(AddressAddActivity.this, "正在获取中.......");
                MarkerOptions ooA = new MarkerOptions().position(mapPoi.getPosition()).icon(bitmap);
                mBaiduMap.addOverlay(ooA);
                // A tap on a POI sets the submitted coordinates exactly as a plain tap does, using
                // the POI's position.
                mlat = mapPoi.getPosition().latitude;
                mlng = mapPoi.getPosition().longitude;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapPoi.getPosition()));
                return true;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Each tap shows a progress dialog that onGetReverseGeoCodeResult dismisses on
                // success and on error.
                mBaiduMap.clear();
                PRogDialog.showProgressDialog(AddressAddActivity.this, "正在获取中.......");
                MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bitmap);
                mBaiduMap.addOverlay(ooA);
                mlat = latLng.latitude;
                mlng = latLng.longitude;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }

        });

        // The client is started here during onCreate, so the first onStart finds it running and
        // does not start it again.
        initLocation();
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 坐标类型gcj02
        // A span of 0 requests a single fix per start(), so the map only gets a new fix after
        // onStop/onStart restarts the client.
        option.setScanSpan(0);// 定位请求间隔
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void send() {
        // Only the length is checked, so any 11-character entry passes, e.g. 13800000000.
        if (phone.getText().toString().length() != 11) {
            ToastUtil.Show(this, "请输入正确的手机号");
        } else if (ValidateUtil.inNotNull(address_add_address_1, "收货地址") &&
                ValidateUtil.inNotNull(name, "收货人姓名")) {
            PRogDialog.showProgressDialog(this, "提交中......");
            AppAction.getInstance().postAddressInsert(this,
                    O2oApplication.getO2oApplicationSPF().readUserId(),
                    address_add_address_1.getText().toString(), name.getText().toString(),
                    phone.getText().toString(), mlat + "", mlng + "",
                    address_add_text.getText().toString(),
                    new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                            // The address_id returned by the server becomes the selected address,
                            // together with the form's address text, name and phone.
                            String adddressId = FastJsonUtils.getStr(entity.getObj(), "address_id");
                            O2oApplication.getO2oApplicationSPF().saveAddressId(adddressId);
                            O2oApplication.getO2oApplicationSPF().saveAddressSel(address_add_address_1.getText().toString());
                            O2oApplication.getO2oApplicationSPF().saveAddressName(name.getText().toString());
                            O2oApplication.getO2oApplicationSPF().saveAddressPhone(phone.getText().toString());
                            ToastUtil.Show(AddressAddActivity.this, entity.getMessage());
                            // AddressListActivity starts this screen with request code 25 and
                            // reloads its list when it receives RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onResponeseFail(Throwable e, String message) {
                            ToastUtil.Show(AddressAddActivity.this, message);
                            super.onResponeseFail(e, message);
                        }

                        @Override
                        public void onFinish() {
                            // The submit dialog is dismissed here instead of in the success and
                            // failure callbacks.
                            PRogDialog.ProgressDialogDismiss();
                            super.onFinish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_button:
                send();
                break;
            case R.id.request:
                // 通过定位SDK 获取类
                requestLocation();
                break;
            case R.id.address_add_map:
                Intent intent = new Intent();
                intent.setClass(AddressAddActivity.this, SaelectAddressActivity.class);
                // Request code 202 is not checked on return; onActivityResult reacts to result
                // code 100 alone.
                startActivityForResult(intent, 202);
                break;
        }
    }

    /**
     * Takes latitude first; onGetPositoinSuccess receives longitude first and swaps the arguments
     * when calling this.
     */
    private void removeToLoc(double lat, double lng) {
        // 移动地图到指定经纬度
        LatLng myLatLng = new LatLng(lat, lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myLatLng);
        mBaiduMap.animateMapStatus(u);
    }

    // 手动开始定位
    public void requestLocation() {
        // Recentring needs both a started client and a received fix (lat and lng are boxed Doubles).
        if (mLocClient != null && mLocClient.isStarted() && lat != null && lng != null) {
            removeToLoc(lat, lng);
        } else {
            // Reached both before the first fix (lat or lng still null) and while the client is
            // stopped.
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    // 开始定位图层
    @Override
    protected void onStart() {
        super.onStart();
        // The location layer is re-enabled each time the screen becomes visible, and the client is
        // restarted only if onStop stopped it.
        mBaiduMap.setMyLocationEnabled(true);
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    // 关闭定位
    @Override
    protected void onStop() {
        // Stopping the client here is what lets onStart call start() again and obtain a fresh
        // single fix.
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时调用mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时调用mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时调用mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null result or any error code the tap's progress dialog is dismissed and a toast is
        // shown; the marker from the tap stays on the map.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 定位错误
            PRogDialog.ProgressDialogDismiss();
            Toast.makeText(this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
            // Parts are joined with no separator, e.g. province, city, district, street and number
            // run together into one string.
            String mCurrentLocation = detail.province + detail.city + detail.district + detail.street
                    + detail.streetNumber;
            location_text.setText(mCurrentLocation); // 这里得到的是结构化的地理位置
            button.setText(mCurrentLocation);
            // The info window wraps the shared button at the geocoded location, offset -45 pixels
            // vertically from the point.
            mInfoWindow = new InfoWindow(button, result.getLocation(), -45);
            mBaiduMap.showInfoWindow(mInfoWindow);
            PRogDialog.ProgressDialogDismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 with data fills the detail field with the returned address immediately
        // followed by the returned name.
        if (resultCode == 100 && data != null) {
            address_add_text.setText(data.getStringExtra("address") + data.getStringExtra("name"));
        }
    }

    @Override
    public void onGetPositoinSuccess(double longitude, double latitude) {
        removeToLoc(latitude,longitude);
    }

    @Override
    public void onGetPositoinFail(BDLocation bdLocation) {

    }
}
