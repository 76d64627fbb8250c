/*
 * Holds one point record as two strings, a description and a point count, which PointRecordAdapter
 * reads.
 */
package com.obveria.shop.entity;

/**
 * 积分记录
 */
public class PointEntity {

	//积分说明
	private String name;

	//积分数
	private String point;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
