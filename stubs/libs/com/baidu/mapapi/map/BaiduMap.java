/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * The map controller of a MapView: keeps the MapStatus (centre, zoom) and the my-location data.
 * Status changes (animateMapStatus, zoom buttons, dragging the map) are reported to the
 * OnMapStatusChangeListener as start / change / finish.
 */
public class BaiduMap {

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	/** 初始状态与 SDK 相同：北京，12 级 */
	private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	private OnMapDoubleClickListener doubleClickListener;
	private OnMapStatusChangeListener statusChangeListener;
	/** 替身不画标注物，所以不会被调用 */
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public final MapStatus getMapStatus() {
		return mapStatus;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidateMap();
	}

	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidateMap();
	}

	/** Start is reported at once; the new status is applied and reported on the next main-loop turn. */
	public final void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		final MapStatus newStatus = update.applyTo(mapStatus);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(mapStatus);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				mapStatus = newStatus;
				mapView.invalidateMap();
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChange(mapStatus);
					statusChangeListener.onMapStatusChangeFinish(mapStatus);
				}
			}
		});
	}

	/** 清除覆盖物：替身没有覆盖物，只重画 */
	public final void clear() {
		mapView.invalidateMap();
	}

	/** The map area drawn into a Bitmap (null when the view has no size yet), on the main thread. */
	public final void snapshot(final SnapshotReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSnapshotReady(mapView.drawMap());
			}
		});
	}

	public final void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	// ---- used by MapView ----

	boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	MyLocationData getMyLocationData() {
		return myLocationData;
	}

	void zoomBy(float amount) {
		animateMapStatus(new MapStatusUpdate(null, mapStatus.zoom + amount));
	}

	void panStart() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(mapStatus);
		}
	}

	/** distanceX/Y as in GestureDetector.onScroll: old minus new finger position, in pixels. */
	void panBy(float distanceX, float distanceY) {
		double lngPerPx = degreesPerPixel();
		double latPerPx = lngPerPx * Math.cos(Math.toRadians(mapStatus.target.latitude));
		double lat = mapStatus.target.latitude - distanceY * latPerPx;
		double lng = mapStatus.target.longitude + distanceX * lngPerPx;
		lat = Math.max(-85, Math.min(85, lat));
		if (lng > 180) {
			lng -= 360;
		} else if (lng < -180) {
			lng += 360;
		}
		mapStatus = new MapStatus(new LatLng(lat, lng), mapStatus.zoom);
		mapView.invalidateMap();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(mapStatus);
		}
	}

	void panFinish() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	void doubleTap(float x, float y) {
		if (doubleClickListener != null) {
			doubleClickListener.onMapDoubleClick(fromScreen(x, y));
		}
	}

	void destroy() {
		handler.removeCallbacksAndMessages(null);
		doubleClickListener = null;
		statusChangeListener = null;
		markerClickListener = null;
	}

	/** 经度方向每像素的度数（256dp 一张瓦片的墨卡托比例） */
	double degreesPerPixel() {
		float density = mapView.getResources().getDisplayMetrics().density;
		return 360.0 / (256.0 * density * Math.pow(2, mapStatus.zoom));
	}

	double metresPerPixel() {
		return degreesPerPixel() * 111320.0 * Math.cos(Math.toRadians(mapStatus.target.latitude));
	}

	LatLng fromScreen(float x, float y) {
		double lngPerPx = degreesPerPixel();
		double latPerPx = lngPerPx * Math.cos(Math.toRadians(mapStatus.target.latitude));
		return new LatLng(mapStatus.target.latitude - (y - mapView.getHeight() / 2f) * latPerPx,
				mapStatus.target.longitude + (x - mapView.getWidth() / 2f) * lngPerPx);
	}

	float toScreenX(double longitude) {
		return (float) (mapView.getWidth() / 2f + (longitude - mapStatus.target.longitude) / degreesPerPixel());
	}

	float toScreenY(double latitude) {
		double latPerPx = degreesPerPixel() * Math.cos(Math.toRadians(mapStatus.target.latitude));
		return (float) (mapView.getHeight() / 2f - (latitude - mapStatus.target.latitude) / latPerPx);
	}
}
