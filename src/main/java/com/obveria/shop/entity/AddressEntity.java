/*
 * A plain holder for one delivery address: id, consignee, phone, region, detailed address and a
 * default flag, all kept as strings with getters and setters and no checks.
 */
package com.obveria.shop.entity;

/**
 * 收货地址
 */
public class AddressEntity {

	//地址id
	private String address_id;

	//收货人
	private String consignee;

	//联系电话
	private String phone_tel;

	//所在地区
	private String address_1;

	//详细地址
	private String address;

	//是否默认地址 1是
	private String type;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	/**
	 * The phone is kept as a string, so leading zeros and separators are preserved.
	 */
	public String getPhone_tel() {
		return phone_tel;
	}

	public void setPhone_tel(String phone_tel) {
		this.phone_tel = phone_tel;
	}

	public String getAddress_1() {
		return address_1;
	}

	public void setAddress_1(String address_1) {
		this.address_1 = address_1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	/**
	 * Stored as given, with no validation, so null or any code is accepted.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
