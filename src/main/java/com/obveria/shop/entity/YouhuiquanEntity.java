/*
 * Describes one coupon with an id, a name, a threshold, a deduction amount and the is_man flag,
 * all held as strings with plain accessors and no checks.
 */
package com.obveria.shop.entity;

/**
 * 优惠券实体类
 */


public class YouhuiquanEntity {
	
	/**
	 * 优惠券的id
	 */
	private String id;

	/**
	 * 名称
	 */
	private String discount_name;
	
	/**
	 * 满足的条件
	 */
	private String satisfy;
	
	/**
	 * 向用户减的钱
	 */
	private String subtract;
	
	/**
	 * 是否独占
	 */
	private String is_man;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDiscount_name() {
		return discount_name;
	}

	public void setDiscount_name(String discount_name) {
		this.discount_name = discount_name;
	}

	public String getSatisfy() {
		return satisfy;
	}

	public void setSatisfy(String satisfy) {
		this.satisfy = satisfy;
	}

	/**
	 * satisfy and subtract are text, so any comparison or arithmetic needs parsing by the caller,
	 * which must also handle null or non-numeric values.
	 */
	public String getSubtract() {
		return subtract;
	}

	public void setSubtract(String subtract) {
		this.subtract = subtract;
	}

	public String getIs_man() {
		return is_man;
	}

	public void setIs_man(String is_man) {
		this.is_man = is_man;
	}

	
	
	
}
