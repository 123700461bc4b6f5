/*
 * Stand-in for the Sina Weibo Android SDK 2.x (com.sina.weibo.sdk), written for this project: a
 * plain share / sign-in stand-in, only the members the app calls. The Weibo client is looked up
 * with the PackageManager (com.sina.weibo); nothing is reported as done unless it was handed over.
 */
package com.sina.weibo.sdk.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Dialog with a WebView on the authorization page. When the page redirects to redirectUrl the
 * parameters of that URL are passed to the listener: onComplete, onCancel for "access_denied",
 * onWeiboException for another error. Closing the dialog is onCancel.
 */
class WeiboDialog extends Dialog {

	private final String url;
	private final String redirectUrl;
	private final WeiboAuthListener listener;
	private boolean finished;

	WeiboDialog(Context context, String url, String redirectUrl, WeiboAuthListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.redirectUrl = redirectUrl;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
				if (loadUrl.startsWith(redirectUrl)) {
					handleRedirect(loadUrl);
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String loadUrl, Bitmap favicon) {
				if (loadUrl.startsWith(redirectUrl)) {
					view.stopLoading();
					handleRedirect(loadUrl);
					return;
				}
				super.onPageStarted(view, loadUrl, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				finish();
				listener.onWeiboException(new WeiboException(description));
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!finished) {
					finished = true;
					listener.onCancel();
				}
			}
		});
		webView.loadUrl(url);
	}

	private void finish() {
		finished = true;
		dismiss();
	}

	private void handleRedirect(String redirect) {
		if (finished) {
			return;
		}
		finish();
		Bundle values = parseUrl(redirect);
		String error = values.getString("error");
		String errorCode = values.getString("error_code");
		if (error == null && errorCode == null) {
			listener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			listener.onCancel();
		} else {
			String description = values.getString("error_description");
			listener.onWeiboException(new WeiboException(description != null ? description : error));
		}
	}

	/** Parameters of the query and of the fragment of the URL. */
	private static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		Uri uri = Uri.parse(url);
		addParams(values, uri.getEncodedQuery());
		addParams(values, uri.getEncodedFragment());
		return values;
	}

	private static void addParams(Bundle values, String encoded) {
		if (encoded == null) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
			}
		}
	}
}
