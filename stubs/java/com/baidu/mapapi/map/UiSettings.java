package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: which gestures the map takes. The zoom gesture of
 * this plain map is a double tap.
 */
public class UiSettings {

	boolean zoomGesturesEnabled = true;

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
