/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context for the map and search parts.
 */
public class SDKInitializer {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	/** Stand-in plumbing: the context given to initialize, or null before it. */
	public static Context getContext() {
		return sContext;
	}
}
