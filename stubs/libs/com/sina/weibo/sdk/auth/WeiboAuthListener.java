/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** values: the parameters of the redirect URL (access_token, expires_in, uid or code) */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
