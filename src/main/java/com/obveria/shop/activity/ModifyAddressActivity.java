/*
 * Edits an existing delivery address: the text fields are filled from intent extras, and a Baidu
 * map centres on a one-shot device fix. Tapping the map or a POI drops a single marker, stores the
 * tapped coordinates and reverse-geocodes them into a readable address, which is shown in a label
 * and an info window. mlat/mlng hold the coordinates that get submitted. The first location fix
 * fills them only if no tap has set them yet, while lat/lng always hold the latest fix for the
 * recentre button. Submitting checks the phone number and the required fields, then posts the
 * address. On success it caches the values in app preferences and returns RESULT_OK. The region
 * field can also be filled from a separate picker screen.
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
import com.obveria.o2oonesendshop.AppManager;
import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.o2oonesendshop.ValidateUtil;
import com.obveria.o2oonesendshop.action.AppAction;
import com.obveria.o2oonesendshop.util.PRogDialog;
import com.obveria.peisong.application.O2oApplication;

public class ModifyAddressActivity extends CommonActivity<O2oApplication> implements View.OnClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, BaiduLocationUtil.OnGetBaiDuPositon {
    // 定位相关
    private LocationClient mLocClient;
    /**
     * address_add_text holds the region text, taken from the "getcity" extra or the picker result,
     * and is sent as the last request field. address_add_address_1 holds the detailed address.
     */
    private EditText phone, name, address_add_text;
    private EditText address_add_address_1;
    /**
     * Marker icon for tapped points; it is loaded in initLis before any tap can happen.
     */
    BitmapDescriptor bitmap;
    /**
     * This button is not part of the layout. It is built in code only to serve as the info
     * window's view, and its text becomes the reverse-geocoded address.
     */
    Button button;
    private String address_id;
    private TextView top_title, top_right, location_text;
    private String getConsignee;
    private String getPhone_tel;
    private String getAddress;
    /**
     * Set from each fix's radius.
     */
    private float mCurrentAccracy;
    /**
     * Passed as the heading of the location dot. This class never assigns it, so it holds its
     * default 0.
     */
    private int mXDirection;
    private Marker marker;
    private RelativeLayout address_add_map;
    private Button request;
    private boolean isFirstLoc = true;// 是否首次定位
    private ImageView top_image;
    /**
     * Latest fix; it stays null until the first fix, and requestLocation will not recentre until
     * it is set.
     */
    private Double lat;
    private Double lng;
    /**
     * The coordinates submitted by send(). A map tap overwrites them, and a location fix sets them
     * only while they are still null.
     */
    private Double mlat, mlng;

    MapView mMapView = null;// 初始化地图显示区域
    BaiduMap mBaiduMap;// 初始化地图控制器
    /**
     * Passed into the MyLocationConfiguration that each fix rebuilds.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    InfoWindow mInfoWindow;
    GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private boolean isRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. mSearch must exist before initLis installs the tap listeners that
        // call it, and initView must run first because initInfo and initLis dereference the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // Dismissed by the first location fix or by a reverse-geocode result.
        PRogDialog.showProgressDialog(this, "正在定位中.......");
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
        top_image = (ImageView) findViewById(R.id.top_back);
        top_image.setVisibility(View.VISIBLE);
        top_right = (TextView) findViewById(R.id.top_right_button);
    }

    private void initInfo() {
        top_title.setText("修改地址");
        top_right.setText("提交");
        top_image.setVisibility(View.VISIBLE);
        request.setOnClickListener(this);
        address_add_map.setOnClickListener(this);
        top_right.setOnClickListener(this);
        // setOnClickListener replaces any earlier listener, so taps on the back image finish here
        // and never reach the top_back case in onClick.
        top_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAddressActivity.this.finish();
            }
        });
        // Built with the application context and never added to the layout. "获取中" only shows until
        // a geocode result replaces it.
        button = new Button(getApplicationContext());
        button.setText("获取中");
        button.setBackgroundResource(R.drawable.location_tips);
        // Prefilling happens only when the caller passed an address_id. Each field reads its own
        // extra key.
        if (getIntent().getStringExtra("address_id") != null) {
            name.setText(getIntent().getStringExtra("getConsignee"));
            phone.setText(getIntent().getStringExtra("getPhone_tel"));
            address_add_address_1.setText(getIntent().getStringExtra("getAddress"));
            address_id = getIntent().getStringExtra("address_id");
            address_add_text.setText(getIntent().getStringExtra("getcity"));
        }
    }

    private void initLis() {// 初始化监听器
        // Sets the map type and zoom 14 before location starts, so the first fix appears at that
        // zoom.
        mBaiduMap = mMapView.getMap();
        setLocationData(mBaiduMap);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                // Drops null fixes and fixes that arrive with no map view.
                if (location == null || mMapView == null)
                    return;
                // The fix radius becomes the accuracy circle, and the direction is the constant
                // heading field.
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);
                lng = location.getLongitude();
                lat = location.getLatitude();
                // Only a fix before any map tap fills the submitted coordinates. With scanSpan 0
                // one fix is expected per start, and onStart restarts the client; that later fix
                // leaves the point the user picked on the map.
                if (mlat == null) {
                    mlat = location.getLatitude();
                    mlng = location.getLongitude();
                }
                // The dot's configuration is rebuilt on every fix with the map_geo icon, and the
                // true flag enables the direction arrow.
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_geo);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
                if (isFirstLoc) {
                    isFirstLoc = false;
                }
                // Closes the "正在定位中" dialog opened in onCreate.
                PRogDialog.ProgressDialogDismiss();
            }
        });
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            /**
             * 地图单击事件回调函数
             */
            @Override
            public void onMapClick(LatLng point) {
                // Clearing first removes the previous marker and info window, so at most one
                // picked point is shown.
                mBaiduMap.clear();
                PRogDialog.showProgressDialog(ModifyAddressActivity.this, "正在获取中.......");
                MarkerOptions textOption = new MarkerOptions().position(point).icon(bitmap);
                mBaiduMap.addOverlay(textOption);
                mlat = point.latitude;
                mlng = point.longitude;
                // Asynchronous; the result arrives in onGetReverseGeoCodeResult, which also closes
                // the dialog opened just above.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
            }

            /**
             * 地图内 Poi 单击事件回调函数
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                mBaiduMap.clear();
                PRogDialog.showProgressDialog(ModifyAddressActivity.this, "正在获取中.......");
                MarkerOptions textOption = new MarkerOptions().position(poi.getPosition()).icon(bitmap);
                mBaiduMap.addOverlay(textOption);
                mlat = poi.getPosition().latitude;
                mlng = poi.getPosition().longitude;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(poi.getPosition()));
                return true;
            }
        });

        // The client starts only after its listener is registered above, so the first fix is not
        // missed.
        initLocation();
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the marker stays and mlat/mlng keep the tapped point; only the label and info
        // window are left unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            PRogDialog.ProgressDialogDismiss();
            Toast.makeText(ModifyAddressActivity.this, "抱歉，定位失败！", Toast.LENGTH_LONG).show();
        } else {
            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            // The parts are joined with no separator, so province, city, district, street and
            // number become one continuous string.
            String sAdd = component.province + component.city + component.district + component.street + component.streetNumber;
            location_text.setText(sAdd);
            button.setText(sAdd);
            // The y offset of -45 lifts the window above the tapped point so it does not cover the
            // marker.
            mInfoWindow = new InfoWindow(button, result.getLocation(), -45);
            mBaiduMap.showInfoWindow(mInfoWindow);
            PRogDialog.ProgressDialogDismiss();
        }

    }

    private void setLocationData(final BaiduMap baiduMap) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Only zoom is set, so the map keeps its current centre.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(14).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Fixes are returned in gcj02 coordinates, and these are what get submitted.
        option.setCoorType("gcj02");// 返回国测局经纬度坐标系
        // A scan span of 0 gives one fix per start(). onStart restarts the client after onStop, so
        // each return to the screen yields one more fix.
        option.setScanSpan(0);// 间隔为0时只定位一次
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);// 可选，是否需要位置描述信息，默认为不需要，true需要，false不需要
        option.setIsNeedLocationPoiList(true);// 可选，是否需要周边POI信息，默认为不需要，true需要，false不需要
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void send() {
        // Only the length is checked. A 10-character entry is rejected, while any 11 characters
        // pass this test.
        if (phone.getText().toString().length() != 11) {
            ToastUtil.Show(this, "请输入正确的手机号");
        } else if (ValidateUtil.inNotNull(address_add_address_1, "收货地址") && ValidateUtil.inNotNull(name, "收货人姓名")) {
            PRogDialog.showProgressDialog(this, "提交中......");
            // The address id is read from the intent again, not from the field. The coordinates
            // are converted to text by concatenation, so 22.5 is sent as "22.5".
            AppAction.getInstance().postAddressUpdate(this, getIntent().getStringExtra("address_id"), name.getText().toString(), phone.getText().toString(), mlat + "", mlng + "", address_add_address_1.getText().toString(), address_add_text.getText().toString(), new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int serviceCode, BaseJsonEntity jsonEntity) {
                    // The id returned by the server is cached together with the current field
                    // texts in the app's preferences.
                    String address_id = FastJsonUtils.getStr(jsonEntity.getObj(), "address_id");
                    O2oApplication.getO2oApplicationSPF().saveAddressId(address_id);
                    O2oApplication.getO2oApplicationSPF().saveAddressSel(address_add_address_1.getText().toString());
                    O2oApplication.getO2oApplicationSPF().saveAddressName(name.getText().toString());
                    O2oApplication.getO2oApplicationSPF().saveAddressPhone(phone.getText().toString());
                    ToastUtil.Show(ModifyAddressActivity.this, jsonEntity.getMessage());
                    // RESULT_OK is set before finish() so the calling screen receives it.
                    setResult(RESULT_OK);
                    AppManager.getAppManager().getActivity(AddressListActivity.class);
                    finish();

                }

                @Override
                public void onResponeseFail(Throwable throwable, String content) {
                    ToastUtil.Show(ModifyAddressActivity.this, content);
                    super.onResponeseFail(throwable, content);
                }

                @Override
                public void onFinish() {
                    // Closes the "提交中" dialog opened before the request.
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
                requestLocation();
                break;
            case R.id.address_add_map:
                // Opens the address picker with request code 202. onActivityResult checks only the
                // result code, 100.
                startActivityForResult(new Intent(this, SaelectAddressActivity.class), 202);
                break;

        }

    }

    /**
     * The interface gives longitude first, and removeToLoc takes latitude first, so the arguments
     * are swapped on purpose.
     */
    @Override
    public void onGetPositoinSuccess(double longitude, double latitude) {
        removeToLoc(latitude, longitude);
    }

    /**
     * Animates the map centre to the point and leaves the zoom unchanged.
     */
    private void removeToLoc(double latitude, double longitude) {
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mBaiduMap.animateMapStatus(mapstatusupdate);
    }

    public void requestLocation() {
        // Recentres only when the client is running and at least one fix has set lat/lng;
        // otherwise it just logs.
        if (mLocClient != null && mLocClient.isStarted() && lat != null && lng != null) {
            removeToLoc(lat, lng);
        } else {
            Log.d("LocSDK3", "locClient is null or not started");
        }
    }

    @Override
    public void onGetPositoinFail(BDLocation location) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Turns the my-location layer back on and restarts the one-shot client if onStop stopped
        // it.
        mBaiduMap.setMyLocationEnabled(true);
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStop() {
        // Stops location updates while the screen is not visible; onStart resumes them.
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView lifecycle calls are forwarded from the matching activity callbacks.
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
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with data fills the region field, whatever the request code was.
        // Any other result leaves the field unchanged.
        if (resultCode == 100 && data != null) {
            address_add_text.setText(data.getStringExtra("address"));
        }
    }

}
