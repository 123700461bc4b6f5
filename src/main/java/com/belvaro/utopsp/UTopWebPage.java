/*
 * Shows a web page given by the url and title extras, with JavaScript enabled. Links open inside
 * the same WebView. Both the hardware back key and the title-bar back button step back through the
 * page history and only finish the activity when there is none. The WebView is destroyed before
 * the activity.
 */
package com.belvaro.utopsp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页浏览：标题栏 + WebView (extras url, title)
 */
public class UTopWebPage extends BaseActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webpage);
		initView();
		UILApplication.getInstance().addActivity(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.imageView_back).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading it here keeps link navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		// With no url extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 先在网页历史中后退，没有历史时关闭页面
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Consumed even when goBack finishes the activity, so the default back handling never
			// runs as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy so the WebView releases its resources while the
		// activity still exists.
		webView.destroy();
		super.onDestroy();
	}
}
