/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * OAuth 2 access token (uid, token, expiry time in ms).
 */
public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	/** From the authorization result; null for a null bundle. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(getString(bundle, "uid"));
		accessToken.setToken(getString(bundle, "access_token"));
		String expiresIn = getString(bundle, "expires_in");
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			try {
				accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
			} catch (NumberFormatException e) {
				// 无效的有效期：令牌视为无效
			}
		}
		return accessToken;
	}

	private static String getString(Bundle bundle, String key) {
		String value = bundle.getString(key);
		return value == null ? "" : value;
	}

	/** 有令牌且未过期 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
