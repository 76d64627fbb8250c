package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the structured address of a point
 * and the places around it.
 */
public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	AddressComponent addressDetail;
	LatLng location;
	List<PoiInfo> poiList;

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	/**
	 * @return 查询的坐标
	 */
	public LatLng getLocation() {
		return location;
	}

	/**
	 * @return 附近的地点，由近到远
	 */
	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
