/*
 * Opens a URL in whichever app handles ACTION_VIEW for it.
 */
package com.belvaro.utopsp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用浏览器打开网页
 */
public class ShowHttpView {

	private Context context;

	public ShowHttpView(Context context) {
		this.context = context;
	}

	public void showView(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// without it startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
