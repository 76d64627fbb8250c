package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon whose bottom centre stands on its point.
 */
public class Marker extends Overlay {

	/**
	 * Fixed once the marker is made; the SDK's Marker can be moved with setPosition and given a
	 * new icon with setIcon.
	 */
	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (position == null || icon == null) {
			return;
		}
		Point p = mapView.toScreen(position);
		Drawable drawable = mapView.getContext().getDrawable(icon.resourceId);
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
		drawable.draw(canvas);
	}
}
