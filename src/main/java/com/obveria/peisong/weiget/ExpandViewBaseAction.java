/*
 * Minimal show and hide contract for a pop-up panel.
 */
package com.obveria.peisong.weiget;

public interface ExpandViewBaseAction {

	/**
	 * 显示popupwindow
	 */
    public void show();

	/**
	 * 隐藏popupwindow
	 */
	public void hide();
}
