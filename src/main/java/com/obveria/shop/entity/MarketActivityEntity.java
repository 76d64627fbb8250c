/*
 * Holds a marketing-activity summary: three totals kept as strings and a list of order rows, each
 * with a time, an order number, a count, a total price and a link. Both levels are Serializable
 * plain data with no parsing or checks.
 */
package com.obveria.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 营销活动
 */
public class MarketActivityEntity implements Serializable {
	private String all_num;
	private String up_pay;
	private String down_pay;

	public String getAll_num() {
		return all_num;
	}

	public void setAll_num(String all_num) {
		this.all_num = all_num;
	}

	public String getUp_pay() {
		return up_pay;
	}

	public void setUp_pay(String up_pay) {
		this.up_pay = up_pay;
	}

	public String getDown_pay() {
		return down_pay;
	}

	public void setDown_pay(String down_pay) {
		this.down_pay = down_pay;
	}

	public List<Son> getResult() {
		return result;
	}

	public void setResult(List<Son> result) {
		this.result = result;
	}

	/**
	 * Holds the caller's list by reference; getResult returns null until setResult has been
	 * called.
	 */
	private List<Son> result;

	/**
	 * Son is a non-static inner class, so each row keeps a reference to its MarketActivityEntity,
	 * and serializing a row also writes that outer object.
	 */
	public class Son implements Serializable {
		private String add_time;
		private String order_sn;
		private String order_num;
		private String all_price;
		private String message_url;

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}

		public String getOrder_num() {
			return order_num;
		}

		public void setOrder_num(String order_num) {
			this.order_num = order_num;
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

		public String getAll_price() {
			return all_price;
		}

		public void setAll_price(String all_price) {
			this.all_price = all_price;
		}
	}
}
