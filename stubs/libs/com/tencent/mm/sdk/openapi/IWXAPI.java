/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project: a
 * plain share stand-in, only the members the app calls. WeChat is looked up with the
 * PackageManager (com.tencent.mm); nothing is reported as sent unless it was handed over.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** false when WeChat is not installed or the request could not be handed over */
	boolean sendReq(BaseReq req);
}
