/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open),
 * written for this project: a plain share stand-in, only the members the app calls. Nothing is
 * reported as shared unless it really was.
 */
package com.tencent.connect.auth;

/**
 * Identity of the app at QQ (the app id; no user is signed in by the stand-in).
 */
public class QQToken {

	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
