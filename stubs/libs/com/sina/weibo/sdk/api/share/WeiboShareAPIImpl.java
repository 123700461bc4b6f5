/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.exception.WeiboShareException;

/**
 * Hands a share to the installed Weibo client with a plain ACTION_SEND text intent (title,
 * description and link); without the client nothing is sent.
 */
class WeiboShareAPIImpl implements IWeiboShareAPI {

	static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** Extras the Weibo client puts in its reply intent */
	private static final String RESP_ERRCODE = "_weibo_resp_errcode";
	private static final String RESP_ERRMSG = "_weibo_resp_errstr";

	private final Context context;
	private final String appKey;
	private IWeiboDownloadListener downloadListener;
	private AlertDialog downloadDialog;

	WeiboShareAPIImpl(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	@Override
	public boolean registerApp() {
		return isWeiboAppInstalled();
	}

	@Override
	public boolean isWeiboAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 替身通过系统分享发给客户端，装了客户端即可 */
	@Override
	public boolean isWeiboAppSupportAPI() {
		return isWeiboAppInstalled();
	}

	@Override
	public boolean checkEnvironment(boolean bShowDownloadDialog) throws WeiboShareException {
		if (isWeiboAppInstalled()) {
			return true;
		}
		if (bShowDownloadDialog) {
			showDownloadDialog();
			return false;
		}
		throw new WeiboShareException("Weibo is not installed!");
	}

	private void showDownloadDialog() {
		if (downloadDialog == null) {
			downloadDialog = new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("未安装微博客户端，是否现在去下载？")
					.setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + WEIBO_PACKAGE));
							if (!(context instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							try {
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// 没有应用市场
							}
						}
					})
					.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (downloadListener != null) {
								downloadListener.onCancel();
							}
						}
					})
					.create();
		}
		if (!downloadDialog.isShowing()) {
			downloadDialog.show();
		}
	}

	@Override
	public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
		downloadListener = listener;
	}

	@Override
	public boolean sendRequest(BaseRequest request) {
		if (!isWeiboAppInstalled() || !(request instanceof SendMultiMessageToWeiboRequest)) {
			return false;
		}
		SendMultiMessageToWeiboRequest req = (SendMultiMessageToWeiboRequest) request;
		if (req.multiMessage == null || req.multiMessage.mediaObject == null) {
			return false;
		}
		BaseMediaObject media = req.multiMessage.mediaObject;
		StringBuilder text = new StringBuilder();
		appendLine(text, media.title);
		appendLine(text, media.description);
		appendLine(text, media.actionUrl);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIBO_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, media.title);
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

	/** Passes a reply intent of the Weibo client to handler; false when the intent holds none. */
	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || handler == null || !intent.hasExtra(RESP_ERRCODE)) {
			return false;
		}
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra(RESP_ERRCODE, 0);
		response.errMsg = intent.getStringExtra(RESP_ERRMSG);
		handler.onResponse(response);
		return true;
	}
}
