package cn.trinea.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for SystemUtils of the Trinea android-common utilities (a modified copy the app was built
 * with): showing and hiding the soft keyboard.
 */
public class SystemUtils {

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘，输入焦点给view。调用时view可能还没有显示，所以等它进入窗口后再弹出。
	 */
	public static void showSoftInput(final View view, Context context) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		view.post(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
