package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The position comes from the system properties
 * baidu.location.lat / baidu.location.lng (bd09ll), baidu.location.city and baidu.location.addr, by default
 * Tiananmen in Beijing (beside the place list in stubs/places.txt). It is given in the coordinate type of the option (bd09ll, or gcj02 converted
 * from it), to the listeners on the main thread: once after start() and after requestLocation(), and every
 * scan span of 1000 ms or more until stop().
 */
public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {

		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * This stub ignores the context; the SDK's client needs it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	/** @return 0 when a fix is on its way, 1 when the client is not started */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(fix);
		handler.post(fix);
		return 0;
	}

	private BDLocation locate() {
		double lat = Double.parseDouble(System.getProperty("baidu.location.lat", "39.915119"));
		double lng = Double.parseDouble(System.getProperty("baidu.location.lng", "116.403963"));
		if (!"bd09ll".equals(option.coorType)) {
			// bd09ll -> gcj02
			double x = lng - 0.0065, y = lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
			lng = z * Math.cos(theta);
			lat = z * Math.sin(theta);
		}
		String city = option.isNeedAddress ? System.getProperty("baidu.location.city", "北京市") : null;
		String addr = option.isNeedAddress ? System.getProperty("baidu.location.addr", "北京市东城区东长安街") : null;
		return new BDLocation(lat, lng, 30f, city, addr);
	}
}
