/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a forward geocode (the app never starts one).
 */
public class GeoCodeResult extends SearchResult {

	public GeoCodeResult() {
	}
}
