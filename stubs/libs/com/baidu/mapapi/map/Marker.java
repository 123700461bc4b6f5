/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.map;

/**
 * Map marker. The stand-in draws no markers; the type exists for OnMarkerClickListener.
 */
public final class Marker {

	Marker() {
	}
}
