package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for ToastOnly of the Trinea android-common utilities (a modified copy the app was built
 * with). Only one toast shows at a time: a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastOnly {

	private static Toast toast;

	/**
	 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public static void show(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		toast.show();
	}
}
