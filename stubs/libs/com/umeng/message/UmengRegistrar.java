/*
 * Stand-in for the Umeng SDK (analytics + old push API), written for this project: only the members
 * the app calls. Analytics calls do nothing; no push service is contacted.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Device token of this install: kept in the app's SharedPreferences, made at random the first
 * time (44 characters, like an Umeng token).
 */
public class UmengRegistrar {

	private static final String PREFS = "umeng_push";
	private static final String KEY_DEVICE_TOKEN = "device_token";

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_DEVICE_TOKEN, null);
		if (token == null) {
			byte[] bytes = new byte[33];
			new SecureRandom().nextBytes(bytes);
			token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
			prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
		}
		return token;
	}
}
