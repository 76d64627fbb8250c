/*
 * Models a points-shop page as a points balance string plus a list of item entries. Each entry
 * holds an item's id, picture, name, spec, price, a result string with its type, and a link. Both
 * levels are Serializable and have plain accessors with no logic.
 */
package com.obveria.shop.entity;

import java.io.Serializable;
import java.util.List;

public class IntegeralShopEntity implements Serializable {
	private String integral;

	public List<GiftCenterSonEntity> getMall_list() {
		return mall_list;
	}
	public void setMall_list(List<GiftCenterSonEntity> mall_list) {
		this.mall_list = mall_list;
	}
	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * setMall_list stores the caller's list itself, so later changes to that list show through
	 * getMall_list; the field is null until set.
	 */
	private List<GiftCenterSonEntity> mall_list;

	/**
	 * As a non-static inner class, each entry holds a hidden reference to an enclosing
	 * IntegeralShopEntity, and serializing an entry also writes that outer object.
	 */
	public class GiftCenterSonEntity implements Serializable {
		private String integral_id;
		private String integral_pic;
		private String integral_name;
		private String integral_spec;
		private String integral_price;
		private String result;
		private String message_url;
		private String result_type;						

		public String getResult_type() {
			return result_type;
		}

		public String getIntegral_id() {
			return integral_id;
		}

		public void setIntegral_id(String integral_id) {
			this.integral_id = integral_id;
		}

		public void setResult_type(String result_type) {
			this.result_type = result_type;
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

		public String getIntegral_spec() {
			return integral_spec;
		}

		public void setIntegral_spec(String integral_spec) {
			this.integral_spec = integral_spec;
		}

		public String getIntegral_price() {
			return integral_price;
		}

		public void setIntegral_price(String integral_price) {
			this.integral_price = integral_price;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getMessage_url() {
			return message_url;
		}

		public void setMessage_url(String message_url) {
			this.message_url = message_url;
		}

	}
}
