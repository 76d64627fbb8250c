/*
 * Wraps a list of ShopOrderEntity, stored and returned by reference and null until set.
 */
package com.obveria.shop.entity;

import java.util.List;

/**
 * list列表实体类
 */
public class ShopOrderListEntity {

	private List<ShopOrderEntity> list;

	public List<ShopOrderEntity> getList() {
		return list;
	}

	public void setList(List<ShopOrderEntity> list) {
		this.list = list;
	}
}
