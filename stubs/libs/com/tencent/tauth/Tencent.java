/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open),
 * written for this project: a plain share stand-in, only the members the app calls. Nothing is
 * reported as shared unless it really was.
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken qqToken;

	private Tencent(String appId) {
		qqToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return qqToken;
	}
}
