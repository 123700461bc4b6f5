/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Reply of the Weibo client: errCode 0 ok, 1 cancelled, 2 failed.
 */
public class BaseResponse {

	public int errCode;
	public String errMsg;

	public BaseResponse() {
	}
}
