/*
 * Declares a single method that returns an item's drawable resource ID.
 */
package cn.fenrilio.android.widget.guide;

public interface Cate {

	int getDrawableID();

}
