package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's PoiNearbySearchOption: keyword, centre, radius in metres
 * and the page wanted.
 */
public class PoiNearbySearchOption {

	String keyword = "";
	LatLng location;
	int radius = 1000;
	int pageCapacity = 10;
	int pageNum = 1;

	public PoiNearbySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		this.location = location;
		return this;
	}

	/**
	 * @param radius 半径，单位米
	 */
	public PoiNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}

	/**
	 * @param pageNum 页码，从1数起，如调用方的第一次检索所用（0也当第一页）
	 */
	public PoiNearbySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
