/*
 * Contract for a two-level menu entry: one parent title plus indexed child titles.
 */
package com.android.widget.menu;

public interface ExpandViewEntity {

	public String getFatherTitle();
	
	public int getSonCount();
	
	public String getSonTitle(int position);
}
