package cn.trinea.android.common.util;

import android.content.Context;

/**
 * Stand-in for ScreenUtils of the Trinea android-common utilities (a modified copy the app was built
 * with): the screen size.
 */
public class ScreenUtils {

	/**
	 * @return 屏幕宽度，单位像素
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
