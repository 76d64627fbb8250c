/*
 * Filter or sort option with a String id and name that also serves as an ExpandViewEntity: its
 * display title is the name and it reports zero child options, so there is no valid position for
 * getSonTitle, which returns null.
 */
package com.obveria.peisong.entity;

import com.android.widget.menu.ExpandViewEntity;

/**
 * 筛选、排序选项(本地生成，不来自接口)
 */
public class ShopSortEntity implements ExpandViewEntity {

	//选项id，作为参数传给接口
	private String id;

	//选项名称
	private String name;

	public ShopSortEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getFatherTitle() {
		return name;
	}

	//没有子选项
	@Override
	public int getSonCount() {
		return 0;
	}

	@Override
	public String getSonTitle(int position) {
		return null;
	}
}
