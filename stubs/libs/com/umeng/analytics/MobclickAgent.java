/*
 * Stand-in for the Umeng SDK (analytics + old push API), written for this project: only the members
 * the app calls. Analytics only counts locally; no push service is contacted.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Session and page statistics: the stand-in keeps the counts in memory and sends nothing.
 */
public class MobclickAgent {

	private static int resumes;
	private static int pauses;
	private static final Map<String, Integer> pageStarts = new HashMap<String, Integer>();
	private static final Map<String, Integer> pageEnds = new HashMap<String, Integer>();

	public static synchronized void onResume(Context context) {
		resumes++;
	}

	public static synchronized void onPause(Context context) {
		pauses++;
	}

	public static synchronized void onPageStart(String pageName) {
		count(pageStarts, pageName);
	}

	public static synchronized void onPageEnd(String pageName) {
		count(pageEnds, pageName);
	}

	private static void count(Map<String, Integer> counts, String pageName) {
		Integer n = counts.get(pageName);
		counts.put(pageName, n == null ? 1 : n + 1);
	}
}
