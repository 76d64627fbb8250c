/*
 * Holds the shop account returned at login as strings: shop id, account name, shop name and phone,
 * avatar, balance and business state (1 resting, 2 open). The balance is text, so any arithmetic
 * on it requires parsing first, and every field may be null until its setter is called.
 */
package com.obveria.shop.entity;

/**
 * 商家登录
 */
public class ShopLoginEntity {

	//店铺id
	private String shop_id;

	//账号
	private String username;

	//店铺名称
	private String shop_name;

	//店铺电话
	private String shop_tel;

	//店铺头像
	private String shop_pic;

	//店铺余额
	private String shop_money;

	//营业状态 1休息 2营业
	private String shop_type;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	/**
	 * A picture reference kept as text; nothing here loads it.
	 */
	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public String getShop_money() {
		return shop_money;
	}

	public void setShop_money(String shop_money) {
		this.shop_money = shop_money;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}
}
