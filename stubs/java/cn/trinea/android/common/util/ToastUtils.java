package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for ToastUtils of the Trinea android-common utilities: a short toast.
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
