/*
 * Plain data holder for one order in the delivery list: status, consignee name and phone, item
 * count, order time, total amount, address and a details-page link, each with a getter and setter.
 * Every field, including counts and amounts, is kept as a String, so any numeric parsing or status
 * comparison is left to the code that reads it.
 */
package com.obveria.peisong.entity;

/**
 * 配送中订单
 */
public class PeisongDeliveryEntity {

	//订单状态 1、12配送中 6已取消 其他已完成
	private String order_status;

	//收货人
	private String consignee;

	//收货人电话
	private String mobile;

	//商品数量
	private String total;

	//下单时间
	private String add_time;

	//总金额
	private String all_price;

	//收货地址
	private String address;

	//订单详情链接
	private String message_url;

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
