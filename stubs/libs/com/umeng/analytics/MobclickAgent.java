/*
 * Stand-in for the Umeng SDK (analytics + old push API), written for this project: only the members
 * the app calls. Analytics calls do nothing; no push service is contacted.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Session and page statistics: no-ops in the stand-in.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
