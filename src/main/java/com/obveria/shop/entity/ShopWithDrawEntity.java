/*
 * Holds one withdrawal record as strings: amount, request time and status. ShopWithDrawAdapter
 * shows the status as 已完成 only for "2" and as 处理中 otherwise.
 */
package com.obveria.shop.entity;

/**
 * 提现记录
 */
public class ShopWithDrawEntity {

	//提现金额
	private String money;

	//申请时间
	private String add_time;

	//提现状态 1处理中 2已完成
	private String status;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
