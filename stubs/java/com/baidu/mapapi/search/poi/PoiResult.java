package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiResult: one page of found places.
 */
public class PoiResult extends SearchResult {

	List<PoiInfo> allPoi;

	/**
	 * @return 本页的地点，由近到远；没有找到时为null
	 */
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
