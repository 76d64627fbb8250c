/*
 * Holds one promoted or new goods item as strings. RanklistpAdapter shows its image URL, name and
 * price; the detail link is stored but that adapter does not read it.
 */
package com.obveria.shop.entity;

/**
 * 促销、新品商品
 */
public class RankListEntity {

	//商品图片
	private String goods_img;

	//商品名称
	private String goods_name;

	//价格
	private String price;

	//商品详情链接
	private String message_url;

	/**
	 * Passed directly to ImageLoader as the image URI.
	 */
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

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
