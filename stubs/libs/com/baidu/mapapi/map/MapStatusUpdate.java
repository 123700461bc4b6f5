/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of map status; made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {

	/** null: keep the centre */
	final LatLng target;
	/** NaN: keep the zoom */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = Float.isNaN(zoom) ? current.zoom : Math.max(3f, Math.min(21f, zoom));
		return new MapStatus(newTarget, newZoom);
	}
}
