/*
 * Wraps one shop_money string with a getter and setter; the value is kept as unparsed text.
 */
package com.obveria.shop.entity;

/**
 * 判断余额是否足够署用
 */
public class BalanEntity {
	
	/**
	 * 判断余额是否足够
	 */
	private String shop_money;

	public String getShop_money() {
		return shop_money;
	}

	public void setShop_money(String shop_money) {
		this.shop_money = shop_money;
	}

}
