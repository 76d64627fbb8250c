/*
 * Holds one merchant order as strings read by MyOrderAdapter. order_status decides the row's label
 * and which actions appear, and order_id is passed on when an action is clicked.
 */
package com.obveria.shop.entity;

/**
 * 我的订单(商户进货订单)
 */
public class MyOrderEntity {

	//订单id
	private String order_id;

	//订单号
	private String order_sn;

	//下单时间
	private String add_time;

	//总金额
	private String all_price;

	//订单状态 1待付款 2待使用 3待评价 5退款
	private String order_status;

	//订单详情链接
	private String message_url;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * The total stays a string; no arithmetic is done on it here.
	 */
	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	/**
	 * MyOrderAdapter compares this by exact string, so "3" matches but " 3" or "03" do not.
	 */
	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
