/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. Weibo sign-in is an outside
 * service that is not rebuilt here: authorization always reports that it is unavailable.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Web authorization.
 */
public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	/** 网页授权（SDK 中的拼写）：无授权服务，直接报告失败 */
	public void anthorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
	}
}
