package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: receives each fix of a LocationClient.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
