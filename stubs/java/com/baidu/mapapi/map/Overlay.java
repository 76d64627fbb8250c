package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's Overlay: something BaiduMap keeps and MapView draws.
 */
public abstract class Overlay {

	abstract void draw(Canvas canvas, MapView mapView);
}
