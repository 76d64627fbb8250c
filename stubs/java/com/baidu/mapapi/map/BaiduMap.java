package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap, the controller of a MapView. It keeps the map status
 * (centre, zoom level, visible bounds), the overlays, the info window, the location layer and the
 * listeners, and MapView draws what it keeps. A change of status made by a call (setMapStatus,
 * animateMapStatus) or by the zoom buttons or a double tap is told to the
 * OnMapStatusChangeListener later on the main thread, as start, change and finish; a drag tells it
 * while it happens. There is no animation: animateMapStatus acts like setMapStatus. A tap calls
 * the OnMapClickListener: onMapPoiClick on a place of the place list drawn on the map, onMapClick
 * elsewhere.
 */
public class BaiduMap {

	/** 普通地图，也是这里唯一的一种 */
	public static final int MAP_TYPE_NORMAL = 1;

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 21;
	/** 还没有设置时的地图中心（天安门）和缩放级别 */
	private static final LatLng DEFAULT_TARGET = new LatLng(39.915119, 116.403963);
	private static final float DEFAULT_ZOOM = 12;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/**
		 * @return 是否处理了这次点击
		 */
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	MyLocationConfiguration myLocationConfiguration;
	private OnMapClickListener onMapClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
		status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM, mapView.boundsOf(DEFAULT_TARGET, DEFAULT_ZOOM));
	}

	MapStatus status() {
		return status;
	}

	/**
	 * 只有普通地图一种，mapType不改变什么
	 */
	public void setMapType(int mapType) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		moveTo(update.target != null ? update.target : status.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
		final MapStatus changed = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onMapStatusChangeListener != null) {
					onMapStatusChangeListener.onMapStatusChangeStart(changed);
					onMapStatusChangeListener.onMapStatusChange(changed);
					onMapStatusChangeListener.onMapStatusChangeFinish(changed);
				}
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		mapView.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	/**
	 * 显示信息窗，之前的信息窗随之关闭
	 */
	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		mapView.setInfoWindowView(infoWindow.view);
	}

	/**
	 * 清除所有覆盖物和信息窗
	 */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		mapView.setInfoWindowView(null);
		mapView.invalidate();
	}

	void moveTo(LatLng target, float zoom) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		status = new MapStatus(target, zoom, mapView.boundsOf(target, zoom));
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * 地图大小变了，可见范围跟着变
	 */
	void updateBound() {
		status = new MapStatus(status.target, status.zoom, mapView.boundsOf(status.target, status.zoom));
	}

	void zoomBy(float delta) {
		setMapStatus(new MapStatusUpdate(null, status.zoom + delta));
	}

	void dragStart() {
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChangeStart(status);
		}
	}

	/**
	 * 地图中心移到离原中心(dx, dy)像素的地方
	 */
	void dragBy(float dx, float dy) {
		moveTo(mapView.fromScreen(mapView.getWidth() / 2f + dx, mapView.getHeight() / 2f + dy), status.zoom);
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChange(status);
		}
	}

	void dragFinish() {
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	void click(float x, float y) {
		if (onMapClickListener == null) {
			return;
		}
		Places.Place place = mapView.placeAt(x, y);
		if (place != null) {
			onMapClickListener.onMapPoiClick(new MapPoi(place.location));
		} else {
			onMapClickListener.onMapClick(mapView.fromScreen(x, y));
		}
	}

	/**
	 * 地图销毁：不再回调，覆盖物清空
	 */
	void destroy() {
		handler.removeCallbacksAndMessages(null);
		onMapClickListener = null;
		onMapStatusChangeListener = null;
		clear();
	}
}
