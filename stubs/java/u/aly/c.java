// Stand-in for the analytics SDK's device helper u.aly.c, written from u.aly.an's call: a(context)
// gives the device id (here the system's ANDROID_ID), which spreads the sends of different devices.
package u.aly;

import android.content.Context;
import android.provider.Settings;

public class c {

	public static String a(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
