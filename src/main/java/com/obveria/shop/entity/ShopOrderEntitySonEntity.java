/*
 * Holds one goods line of a shop order: name, two spec values, quantity and price, all strings. It
 * is Serializable so it can travel inside a serialized ShopOrderEntity.
 */
package com.obveria.shop.entity;

import java.io.Serializable;

/**
 * 商家订单商品
 */
public class ShopOrderEntitySonEntity implements Serializable {

	/**
	 * Fixed serialization version id, so the serialized form stays readable across compiles as
	 * long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	//商品名称
	private String goods_name;

	//规格一
	private String spec_1;

	//规格二
	private String spec_2;

	//数量
	private String num;

	//价格
	private String price;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSpec_1() {
		return spec_1;
	}

	public void setSpec_1(String spec_1) {
		this.spec_1 = spec_1;
	}

	public String getSpec_2() {
		return spec_2;
	}

	public void setSpec_2(String spec_2) {
		this.spec_2 = spec_2;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
