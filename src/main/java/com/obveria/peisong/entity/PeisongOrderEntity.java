/*
 * Plain data holder for one delivery order row: order number, time, quantity, link and total
 * amount, all stored as unparsed strings with no checks.
 */
package com.obveria.peisong.entity;

/**
 * 配送订单
 */
public class PeisongOrderEntity {

	//订单号
	private    String    order_sn;
	
	//时间
	private    String    add_time;	
	
	//订单数量
	private    String    order_num;
	
	//链接
	private    String    message_url;
	
	//总金额
	private    String    all_price;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	/**
	 * Setters accept null and any format, so callers must parse order_num and all_price themselves
	 * before doing arithmetic.
	 */
	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
	
	
}
