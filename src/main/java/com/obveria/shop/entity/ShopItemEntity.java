/*
 * Holds one allied shop as strings: id, picture, name, address, distance and a state where "1"
 * means resting. The distance is a String, so sorting by it requires parsing it first.
 */
package com.obveria.shop.entity;

/**
 * 联盟店铺
 */
public class ShopItemEntity {

	//店铺id
	private String shop_id;

	//店铺图片
	private String shop_img;

	//店铺名称
	private String shop_name;

	//店铺地址
	private String shop_address;

	//距离
	private String long_me;

	//店铺状态 1休息
	private String shop_type;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getLong_me() {
		return long_me;
	}

	public void setLong_me(String long_me) {
		this.long_me = long_me;
	}

	/**
	 * Unset fields stay null; a null state is not "1", so by this field's rule the shop is not
	 * resting.
	 */
	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}
}
