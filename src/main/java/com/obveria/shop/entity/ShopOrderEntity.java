/*
 * Holds one customer order of a shop: order number, times, payment method and paid flag, status,
 * count and total, buyer and shop contact data, a detail link and the list of goods lines. Because
 * it and ShopOrderEntitySonEntity are Serializable, a whole order with its goods can be placed in
 * an Intent or Bundle as one object. All values stay as the strings received; nothing here parses
 * or checks them.
 */
package com.obveria.shop.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商家订单
 */
public class ShopOrderEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized forms fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	//订单号
	private String order_sn;

	//下单时间
	private String add_time;

	//期望送达时间
	private String ship_time;

	//支付方式 0货到付款 1在线支付
	private String pay_type;

	//是否付款 1已付款 0未付款
	private String is_pay;

	//订单状态 0未处理 11配货中 12配送中 13已完成 4申请退款 5退款成功 6已取消
	private String order_status;

	//商品数量
	private String goods_num;

	//总金额
	private String all_price;

	//收货人
	private String consignee;

	//订货账号
	private String userAccount;

	//收货人电话
	private String mobile;

	//收货地址
	private String address;

	//备注
	private String remark;

	//店铺名称
	private String shop_name;

	//店铺电话
	private String shop_tel;

	//订单详情链接
	private String message_url;

	//订单商品
	private List<ShopOrderEntitySonEntity> son;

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

	public String getShip_time() {
		return ship_time;
	}

	public void setShip_time(String ship_time) {
		this.ship_time = ship_time;
	}

	/**
	 * pay_type and is_pay are two independent strings; nothing here keeps them consistent.
	 */
	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	/**
	 * Status codes are strings such as "11" or "13", so compare them with equals on the exact
	 * text, not as numbers.
	 */
	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	/**
	 * Returns the held list itself, so changes made through it change this order; the result is
	 * null if the list was never set.
	 */
	public List<ShopOrderEntitySonEntity> getSon() {
		return son;
	}

	public void setSon(List<ShopOrderEntitySonEntity> son) {
		this.son = son;
	}
}
