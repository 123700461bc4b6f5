/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), written for this project: a
 * plain share stand-in, only the members the app calls. WeChat is looked up with the
 * PackageManager (com.tencent.mm); nothing is reported as sent unless it was handed over.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Hands text and web page messages to WeChat with a plain ACTION_SEND text intent (title,
 * description, link); WeChat lets the user pick chat or timeline, so scene is not applied. Image
 * messages cannot be handed over this way and are refused (false).
 */
class WXApiImpl implements IWXAPI {

	static final String WECHAT_PACKAGE = "com.tencent.mm";

	private final Context context;
	private String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
			return false;
		}
		WXMediaMessage message = ((SendMessageToWX.Req) req).message;
		if (message == null) {
			return false;
		}
		StringBuilder text = new StringBuilder();
		appendLine(text, message.title);
		appendLine(text, message.description);
		if (message.mediaObject instanceof WXWebpageObject) {
			appendLine(text, ((WXWebpageObject) message.mediaObject).webpageUrl);
		} else if (message.mediaObject != null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WECHAT_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	private static void appendLine(StringBuilder sb, String s) {
		if (!TextUtils.isEmpty(s)) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(s);
		}
	}
}
