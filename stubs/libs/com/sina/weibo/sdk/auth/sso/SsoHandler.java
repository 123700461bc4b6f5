/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * SSO through the Weibo client needs the client and a result routed back through
 * onActivityResult, which the app does not forward; so authorization goes to WeiboAuth,
 * which reports that sign-in is not available.
 */
public class SsoHandler {

	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		weiboAuth.anthorize(listener);
	}
}
