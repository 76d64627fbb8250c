/*
 * Models a flat category for the same expandable menu: an id and a name, with no children.
 */
package com.obveria.shop.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;

public class ShopListCateEntity implements ExpandViewEntity, Serializable {
	private static final long serialVersionUID = 1L;

	private String usgc_id;
	private String usgc_name;
	
	public String getUsgc_id() {
		return usgc_id;
	}
	public void setUsgc_id(String usgc_id) {
		this.usgc_id = usgc_id;
	}
	public String getUsgc_name() {
		return usgc_name;
	}
	public void setUsgc_name(String usgc_name) {
		this.usgc_name = usgc_name;
	}

    @Override
    public String getFatherTitle() {
        // The name doubles as the menu row title.
        return usgc_name;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

    @Override
    public String getSonTitle(int position) {
        return null;
    }

    @Override
    public int getSonCount() {
        // Always reports zero children, so a menu bounded by this count never asks for a child
        // title; a direct getSonTitle call returns null.
        return 0;
    }
}
