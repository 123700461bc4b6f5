/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;

	public SendMultiMessageToWeiboRequest() {
	}
}
