/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.net.Uri;

/**
 * Web authorization: shows the Weibo OAuth page in a dialog and reports the redirect.
 */
public class WeiboAuth {

	private static final String OAUTH2_BASE_URL = "https://open.weibo.cn/oauth2/authorize";

	private final Context context;
	private final String appKey;
	private final String redirectUrl;
	private final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	/** 网页授权（SDK 中的拼写） */
	public void anthorize(WeiboAuthListener listener) {
		String url = Uri.parse(OAUTH2_BASE_URL).buildUpon()
				.appendQueryParameter("client_id", appKey)
				.appendQueryParameter("redirect_uri", redirectUrl)
				.appendQueryParameter("scope", scope)
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("display", "mobile")
				.appendQueryParameter("packagename", context.getPackageName())
				.build().toString();
		new WeiboDialog(context, url, redirectUrl, listener).show();
	}
}
