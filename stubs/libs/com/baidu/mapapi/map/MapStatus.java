/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Map centre and zoom level (3..21).
 */
public final class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** Values left unset keep the map's current ones when the status is applied. */
	public static final class Builder {
		private LatLng target;
		private float zoom = Float.NaN;

		public Builder() {
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
