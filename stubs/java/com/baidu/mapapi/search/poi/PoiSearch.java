package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiSearch. A nearby search answers from the small place
 * list (see Places): the places within the radius whose name, type or address holds the keyword
 * (an empty keyword takes all), nearest first, one page of them. The answer reaches the listener
 * later, on the main thread.
 */
public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	/**
	 * The SDK's PoiSearch also has destroy() to release it when done; this stub has none.
	 */
	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * @return 是否发起了检索（没有中心点时为false，也没有回调）
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option.location == null) {
			return false;
		}
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Places.Place place : Places.byDistance(option.location)) {
			if (Places.distance(option.location, place.location) > option.radius) {
				break;
			}
			if (place.name.contains(keyword) || place.type.contains(keyword) || place.getAddress().contains(keyword)) {
				found.add(place.toPoiInfo());
			}
		}
		int from = Math.max(option.pageNum - 1, 0) * option.pageCapacity;
		final PoiResult result = new PoiResult();
		if (from >= found.size()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.allPoi = new ArrayList<PoiInfo>(found.subList(from, Math.min(from + option.pageCapacity, found.size())));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}
}
