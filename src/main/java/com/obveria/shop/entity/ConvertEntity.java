/*
 * Carries the result of a coupon exchange as string fields with plain accessors and no logic.
 * order_state holds the outcome code as text, so callers compare strings such as "0" rather than
 * numbers.
 */
package com.obveria.shop.entity;

/**
 * 兑换优惠券
 */
public class ConvertEntity {
	/**
	 * 跳转地址
	 */
	private String message_url;
	/**
	 * 订单号码
	 */
	private String order_code;
	
	
	
	/**
	 *坐标
	 *
	 *0 为兑换优惠券成功
	 *1 为付款
	 *2 为用户积分不足
	 *
	 */
	private String order_state;
	
	/**
	 * 图片地址
	 */
	private String integral_pic;
	
	/**
	 * 标题
	 */
	private String integral_name;
	
	/**
	 * 兑换的优惠券数量
	 */
	private String num;
	

	public String getOrder_code() {
		return order_code;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_state() {
		return order_state;
	}

	/**
	 * Nothing checks the value against the listed codes; null or an unlisted code is kept as is.
	 */
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getIntegral_pic() {
		return integral_pic;
	}

	public void setIntegral_pic(String integral_pic) {
		this.integral_pic = integral_pic;
	}

	public String getIntegral_name() {
		return integral_name;
	}

	public void setIntegral_name(String integral_name) {
		this.integral_name = integral_name;
	}

	public String getNum() {
		return num;
	}

	/**
	 * num is text, so callers must parse it before doing arithmetic with it.
	 */
	public void setNum(String num) {
		this.num = num;
	}

	
	
}
