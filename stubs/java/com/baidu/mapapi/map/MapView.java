/*
 * Unlike the SDK's MapView, it takes no pinch, rotate or tilt gestures and draws no scale bar or
 * logo.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.Places;

/**
 * Stand-in for the Baidu map SDK's MapView, as a plain view with no map tiles. It draws a plain
 * ground with the places of the place list (see Places) as its points of interest, the overlays,
 * the location layer and the info window that its BaiduMap keeps, in Web Mercator projection
 * around the map centre. Its one child from the start is a ZoomControls (zoom in and out by one
 * level). A drag moves the map, a tap is a map click, a double tap zooms in when zoom gestures are
 * on.
 */
public class MapView extends FrameLayout {

	/** 地球半径，单位米 */
	private static final double EARTH_RADIUS = 6378137;

	private final float density;
	private final BaiduMap map;
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private View infoWindowView;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
		map = new BaiduMap(this);
		// This class has no showZoomControls to hide these buttons, unlike the SDK's MapView.
		ZoomControls zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.zoomBy(1);
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.zoomBy(-1);
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				map.click(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (map.getUiSettings().zoomGesturesEnabled) {
					map.zoomBy(1);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!dragging) {
					dragging = true;
					map.dragStart();
				}
				map.dragBy(distanceX, distanceY);
				return true;
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * 这个地图没有绘制线程，恢复时无事可做
	 */
	public void onResume() {
	}

	/**
	 * 这个地图没有绘制线程，暂停时无事可做
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
	}

	// ---------------- 投影：Web Mercator，地图中心在视图中心 ----------------

	private double worldSize(float zoom) {
		return 256 * density * Math.pow(2, zoom);
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180) / 360 * size;
	}

	private static double worldY(double latitude, double size) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	Point toScreen(LatLng point) {
		MapStatus status = map.status();
		double size = worldSize(status.zoom);
		return new Point((int) Math.round(getWidth() / 2.0 + worldX(point.longitude, size) - worldX(status.target.longitude, size)),
				(int) Math.round(getHeight() / 2.0 + worldY(point.latitude, size) - worldY(status.target.latitude, size)));
	}

	LatLng fromScreen(float x, float y) {
		return fromScreen(x, y, map.status().target, map.status().zoom);
	}

	private LatLng fromScreen(double x, double y, LatLng target, float zoom) {
		double size = worldSize(zoom);
		double wx = worldX(target.longitude, size) + x - getWidth() / 2.0;
		double wy = worldY(target.latitude, size) + y - getHeight() / 2.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
		return new LatLng(latitude, wx / size * 360 - 180);
	}

	/**
	 * @return 地图中心为target、缩放级别为zoom时视图里看得到的范围
	 */
	LatLngBounds boundsOf(LatLng target, float zoom) {
		return new LatLngBounds(fromScreen(0, getHeight(), target, zoom), fromScreen(getWidth(), 0, target, zoom));
	}

	/**
	 * @return 视图上(x, y)附近画着的地点，没有时为null
	 */
	Places.Place placeAt(float x, float y) {
		Places.Place hit = null;
		double best = 16 * density;
		for (Places.Place place : Places.all()) {
			Point p = toScreen(place.location);
			double d = Math.hypot(p.x - x, p.y - y);
			if (d <= best) {
				best = d;
				hit = place;
			}
		}
		return hit;
	}

	// ---------------- 信息窗：作为子视图，底边中点在坐标点下方yOffset像素 ----------------

	void setInfoWindowView(View view) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
		}
		infoWindowView = view;
		if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow infoWindow = map.infoWindow;
		if (infoWindowView != null && infoWindow != null && infoWindow.position != null) {
			Point p = toScreen(infoWindow.position);
			int width = infoWindowView.getMeasuredWidth();
			int height = infoWindowView.getMeasuredHeight();
			int viewBottom = p.y + infoWindow.yOffset;
			infoWindowView.layout(p.x - width / 2, viewBottom - height, p.x - width / 2 + width, viewBottom);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		map.updateBound();
	}

	// ---------------- 绘制 ----------------

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF7A8A9A);
		paint.setTextSize(12 * density);
		for (Places.Place place : Places.all()) {
			Point p = toScreen(place.location);
			canvas.drawCircle(p.x, p.y, 3 * density, paint);
			canvas.drawText(place.name, p.x + 5 * density, p.y + 4 * density, paint);
		}
		for (Overlay overlay : map.overlays) {
			overlay.draw(canvas, this);
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			drawMyLocation(canvas, map.myLocationData, map.myLocationConfiguration);
		}
	}

	private void drawMyLocation(Canvas canvas, MyLocationData data, MyLocationConfiguration configuration) {
		Point p = toScreen(new LatLng(data.latitude, data.longitude));
		// 精度圈，米换成像素
		double metresPerPixel = 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(data.latitude)) / worldSize(map.status().zoom);
		paint.setColor(0x301E90FF);
		canvas.drawCircle(p.x, p.y, (float) (data.accuracy / metresPerPixel), paint);
		if (configuration == null || configuration.customMarker == null) {
			paint.setColor(0xFF1E90FF);
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
			return;
		}
		Drawable icon = getContext().getDrawable(configuration.customMarker.resourceId);
		int halfWidth = icon.getIntrinsicWidth() / 2;
		int halfHeight = icon.getIntrinsicHeight() / 2;
		icon.setBounds(p.x - halfWidth, p.y - halfHeight, p.x + halfWidth, p.y + halfHeight);
		canvas.save();
		if (configuration.enableDirection) {
			canvas.rotate(data.direction, p.x, p.y);
		}
		icon.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
			dragging = false;
			map.dragFinish();
		}
		return true;
	}
}
