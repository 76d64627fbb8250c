/*
 * Gets a single device position from the Baidu location SDK and passes longitude and latitude to a
 * callback. getPosition checks an application-level switch. When the switch is off it reports
 * (0.0, 0.0) as a success at once; when it is on, getLocation starts a client. getLocation stores
 * a new LocationClient in the static field, which each call overwrites, then configures, starts
 * and queries it. The listener saves the city name, reports failure or success, then stops the
 * client if it is started and clears the field, so the repeating scan yields one fix.
 */
package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class BaiduLocationUtil {

    private static final double DEFAULT_NUM = 0.0d;
    /**
     * Sentinel coordinate: a longitude or latitude equal to Double.MIN_VALUE is treated as a
     * failed fix.
     */
    private static final double ERR = Double.MIN_VALUE;
    /**
     * Passed to setScanSpan; the listener stops the client after the first result, so only one
     * result is used.
     */
    private static final int UPDATE_TIME = 900;

    private static LocationClient locationClient;

    public static void getPosition(OnGetBaiDuPositon onGetBaiDuPositon) {
        if (!BaseApplication.INSTANCE.openBaiduLocation()) {
            // With location off, callers get a success with (0.0, 0.0), indistinguishable from a
            // real fix at those coordinates.
            onGetBaiDuPositon.onGetPositoinSuccess(DEFAULT_NUM, DEFAULT_NUM);}
        else {
            getLocation(onGetBaiDuPositon);
        }
    }

    public interface OnGetBaiDuPositon {
        void onGetPositoinSuccess(double longitude,double latitude);
        void onGetPositoinFail(BDLocation bdLocation);
    }

    /**
     * 百度定位方法
     */
    public static void getLocation(final OnGetBaiDuPositon lis) {
        locationClient = new LocationClient(BaseApplication.INSTANCE);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setScanSpan(UPDATE_TIME);
        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(new BDLocationListener() {
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    if (lis != null) {
                        // The failure callback receives null here, so implementations must not
                        // dereference the argument.
                        lis.onGetPositoinFail(location);
                    }
                    return;
                }
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                if(!"".equals(location.getCity())&&location.getCity()!=null) {
                    // The last character of the city name is dropped, e.g. a three-character name
                    // is saved as its first two; the same value is stored as both the current and
                    // the chosen city.
                    BaseApplication.BASE_SHAREPREFERENCE.saveCity(location.getCity().substring(0, location.getCity().length() - 1));
                    BaseApplication.BASE_SHAREPREFERENCE.saveChooseCity(location.getCity().substring(0, location.getCity().length() - 1));
                }

                // Either coordinate at the sentinel counts as failure; the check below then skips
                // the success callback.
                if (longitude == ERR || latitude == ERR) {
                    if (lis != null) {
                        lis.onGetPositoinFail(location);
                    }
                }
                if (longitude == ERR) {
                    longitude = DEFAULT_NUM;
                }
                if (latitude == ERR) {
                    latitude = DEFAULT_NUM;
                }
                if (location.getLongitude() != ERR && location.getLatitude() != ERR) {//定位失败时只回调失败
                    lis.onGetPositoinSuccess(longitude,latitude);
                }
                // Stopping and nulling after the first callback turns the periodic scan into a
                // one-shot request.
                if (locationClient != null) {
                    if (locationClient.isStarted()) {
                        locationClient.stop();
                        locationClient = null;
                    }
                }
            }
        });
        locationClient.start();
        locationClient.requestLocation();
    }
}
