package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's GeoCoder. A reverse geocode answers from the small place
 * list (see Places): the address is that of the nearest place, and the nearby places are the
 * nearest entries. The answer reaches the listener later, on the main thread.
 */
public class GeoCoder {

	/** 反查时最多给出的附近地点数 */
	private static final int POI_COUNT = 10;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	/**
	 * The SDK's GeoCoder also has destroy() to release it when done; this stub has none.
	 */
	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * @return 是否发起了检索（没有坐标时为false，也没有回调）
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		List<Places.Place> near = Places.byDistance(option.location);
		if (near.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			Places.Place nearest = near.get(0);
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = nearest.province;
			detail.city = nearest.city;
			detail.district = nearest.district;
			detail.street = nearest.street;
			detail.streetNumber = nearest.streetNumber;
			result.addressDetail = detail;
			List<PoiInfo> pois = new ArrayList<PoiInfo>();
			for (Places.Place place : near.subList(0, Math.min(POI_COUNT, near.size()))) {
				pois.add(place.toPoiInfo());
			}
			result.poiList = pois;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
