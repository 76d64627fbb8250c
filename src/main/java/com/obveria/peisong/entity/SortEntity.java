/*
 * Plain holder for one sort choice, pairing a String id with its display name; both are set in the
 * constructor and can be replaced through setters.
 */
package com.obveria.peisong.entity;

/**
 * 排序选项
 */
public class SortEntity {

	//排序id
	private String sortId;

	//排序名称
	private String sortName;

	public SortEntity(String sortId, String sortName) {
		this.sortId = sortId;
		this.sortName = sortName;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
}
