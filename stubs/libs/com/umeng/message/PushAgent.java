/*
 * Stand-in for the Umeng SDK (analytics + old push API), written for this project: only the members
 * the app calls. Analytics calls do nothing; no push service is contacted.
 */
package com.umeng.message;

import android.content.Context;

/**
 * Push switch; the stand-in only keeps whether push is enabled.
 */
public class PushAgent {

	private static PushAgent instance;

	private boolean enabled;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}
}
