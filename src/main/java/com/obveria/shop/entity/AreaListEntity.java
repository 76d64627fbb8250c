/*
 * Holds one district as an id and a display name, both strings, set and read through plain
 * accessors with no checks.
 */
package com.obveria.shop.entity;

/**
 * 区域
 */
public class AreaListEntity {

	//区域id
	private String district_id;

	//区域名称
	private String district_name;

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}
}
