/*
 * Shows short toasts and one shared progress dialog at a time. Every show method routes through
 * showProgressDialog, which first dismisses whatever the static dialog field holds. It then stores
 * the new dialog only once show() has succeeded. dismissDialog clears that field even when the
 * dismiss itself throws, so a later show never tries to close a stale window.
 */
package com.belvaro.utopsp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示信息和进度框。四个进度框方法共用一个静态的 dialog，同一时间只显示一个。
 */
public class Util {

	/**
	 * Null when nothing is shown; set only after show() succeeds and reset to null by
	 * dismissDialog.
	 */
	private static ProgressDialog dialog;// 当前显示的进度框

	/**
	 * 短时间的 Toast
	 */
	public static void toastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示带标题和内容的进度框，title 为空时不显示标题
	 */
	public static void showProgressDialog(Context context, String title, String message) {
		// Closing first keeps at most one dialog alive, even when the new one is then skipped
		// because the page is finishing.
		dismissDialog();
		// 页面已经关闭时不再显示
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		ProgressDialog progressDialog = new ProgressDialog(context);
		if (!TextUtils.isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			progressDialog.setMessage(message);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		try {
			progressDialog.show();
			dialog = progressDialog;
		} catch (Exception e) {
			// 窗口已经不存在
		}
	}

	/**
	 * 提交后等待结果的提示框，由请求回调里的 dismissDialog 关闭
	 */
	public static void showResultDialog(Context context, String title, String message) {
		showProgressDialog(context, title, message);
	}

	/**
	 * 不带文字的加载框，和 stopProgressDialog 成对使用
	 */
	public static void startProgressDialog(Context context) {
		showProgressDialog(context, null, null);
	}

	public static void stopProgressDialog() {
		dismissDialog();
	}

	/**
	 * 关闭进度框；没有进度框或页面已经销毁时什么也不做
	 */
	public static void dismissDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// 所在的 Activity 已经销毁
			}
			// Cleared outside the try so that a dismiss that threw still forgets the dialog.
			dialog = null;
		}
	}
}
