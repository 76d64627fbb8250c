/*
 * Holds one goods line of an order as three strings: goods id, order-goods id and name.
 */
package com.obveria.shop.entity;

/**
 * 订单商品(待评价、待上架)
 */
public class EvaluateListEntity {

	//商品id
	private String goods_id;

	//订单商品id
	private String og_id;

	//商品名称
	private String goods_name;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getOg_id() {
		return og_id;
	}

	public void setOg_id(String og_id) {
		this.og_id = og_id;
	}

	/**
	 * EvaluateAdapter reads this for each row's label and uses no other field.
	 */
	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
}
