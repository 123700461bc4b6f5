/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect / com.tencent.open),
 * written for this project: a plain share stand-in, only the members the app calls. Nothing is
 * reported as shared unless it really was.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Share to Qzone: opens Qzone's web share page (one-key share) for the link, title, summary and
 * first image; QQ or the browser takes over from there. The outcome is not known to the app, so
 * onComplete is never called; missing parameters or no app to open the page give onError.
 */
public class QzoneShare {

	/** 参数错误（同 SDK） */
	public static final int ERROR_PARAM = -6;

	private static final String SHARE_PAGE = "http://sns.qzone.qq.com/cgi-bin/qzshare/cgi_qzshare_onekey";

	private final QQToken qqToken;

	public QzoneShare(Context context, QQToken token) {
		this.qqToken = token;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		String title = params.getString("title");
		String summary = params.getString("summary");
		String targetUrl = params.getString("targetUrl");
		ArrayList<String> imageUrls = params.getStringArrayList("imageUrl");
		if (TextUtils.isEmpty(targetUrl)) {
			listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", "targetUrl为必填项，请补充后分享"));
			return;
		}
		if (TextUtils.isEmpty(title)) {
			listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", "title不能为空!"));
			return;
		}
		Uri.Builder page = Uri.parse(SHARE_PAGE).buildUpon()
				.appendQueryParameter("url", targetUrl)
				.appendQueryParameter("title", title);
		if (!TextUtils.isEmpty(summary)) {
			page.appendQueryParameter("summary", summary);
		}
		if (imageUrls != null && !imageUrls.isEmpty() && !TextUtils.isEmpty(imageUrls.get(0))) {
			page.appendQueryParameter("pics", imageUrls.get(0));
		}
		if (qqToken != null && !TextUtils.isEmpty(qqToken.getAppId())) {
			page.appendQueryParameter("appid", qqToken.getAppId());
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
		} catch (ActivityNotFoundException e) {
			listener.onError(new UiError(-1, "没有可以打开分享页面的应用", e.getMessage()));
		}
	}
}
