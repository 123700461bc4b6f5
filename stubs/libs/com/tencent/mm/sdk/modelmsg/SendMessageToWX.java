/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project: a
 * plain share stand-in, only the members the app calls. WeChat is looked up with the
 * PackageManager (com.tencent.mm); nothing is reported as sent unless it was handed over.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		/** 发送到聊天界面 */
		public static final int WXSceneSession = 0;
		/** 发送到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		public Req() {
		}
	}
}
