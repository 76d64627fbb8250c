/*
 * Keeps the last Baidu location fix (longitude, latitude and address) in static fields and hands
 * it to an OnGetLocationLis callback. getLocation answers from that cache when no refresh is asked
 * for and a fix is held. Otherwise it starts a new LocationClient, whose listener reports one
 * result, writes it into the cache and then stops the client.
 */
package com.obveria.o2oonesendshop.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obveria.network.application.BaseApplication;

public class LocationUtil {
    public static final double ERR = 0;
    /**
     * A zero in either coordinate counts as no cached fix, so a real fix lying exactly on the
     * equator or the prime meridian is fetched again on every call.
     */
    private static double LNG = 0,LAT = 0;
    private static String ADDRESS = "";
    public static void getLocation(OnGetLocationLis lis,boolean refresh){
        // 未要求刷新且已有缓存坐标时直接返回缓存
        if(!refresh && LNG !=0 && LAT !=0){
            if(lis !=null)lis.OnSuccess(LNG,LAT,ADDRESS);
            return;
        }
        // Otherwise the listener gets the fix that arrives, which also updates the cache.
        LocationClient  locationClient = new LocationClient(BaseApplication.INSTANCE);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(300);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // With no location, the callback gets OnFail and then OnSuccess with whatever is
                // cached, which is 0, 0 and an empty address if no fix has ever arrived.
                if(bdLocation == null){
                    if(lis !=null){
                        lis.OnFail();
                        lis.OnSuccess(LNG,LAT,ADDRESS);
                    }
                    locationClient.stop();
                    return;
                }
                double lng = bdLocation.getLongitude();
                double lat = bdLocation.getLatitude();
                // The cache is written before OnSuccess runs, so a non-refresh call made from
                // inside the callback already gets this fix.
                LocationUtil.LNG = lng;
                LocationUtil.LAT = lat;
                LocationUtil.ADDRESS = bdLocation.getAddrStr();
                if(lis !=null)lis.OnSuccess(lng,lat,LocationUtil.ADDRESS);
                if (locationClient != null && locationClient.isStarted()) {
                    locationClient.stop();
                }

            }
        });
        locationClient.start();
        locationClient.requestLocation();
    }
    public interface OnGetLocationLis{
        void OnSuccess(double lng, double lat, String address);
        void OnFail();
    }
}
