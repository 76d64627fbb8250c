/*
 * Holds one goods item of a shop as strings: image, name, price, the shop's state, a
 * spec-selection link, a discount name and a detail link. There is no logic here; each field is
 * read and written as is, and any field left unset stays null.
 */
package com.obveria.shop.entity;

/**
 * 店铺商品
 */
public class ShopGoodsEntity {

	//商品图片
	private String goods_img;

	//商品名称
	private String goods_name;

	//价格
	private String price;

	//店铺状态 1休息
	private String shop_type;

	//选择规格链接
	private String spec_url;

	//优惠名称
	private String youhui_name;

	//商品详情链接
	private String message_url;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	/**
	 * The spec link is kept as a URL string and is not parsed here.
	 */
	public String getSpec_url() {
		return spec_url;
	}

	public void setSpec_url(String spec_url) {
		this.spec_url = spec_url;
	}

	/**
	 * The discount name is null until set, because nothing initializes it.
	 */
	public String getYouhui_name() {
		return youhui_name;
	}

	public void setYouhui_name(String youhui_name) {
		this.youhui_name = youhui_name;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
