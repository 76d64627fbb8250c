// Stand-in for the analytics SDK's session state com.umeng.analytics.h, written from u.aly.an's
// calls: h.a(context) is the one instance, and g() is true when nothing may be sent now, here when
// the device has no network.
package com.umeng.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class h {

	private static h instance;

	private Context context;

	private h(Context context) {
		this.context = context;
	}

	public synchronized static h a(Context context) {
		if (instance == null)
			instance = new h(context.getApplicationContext());
		return instance;
	}

	public boolean g() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}
}
