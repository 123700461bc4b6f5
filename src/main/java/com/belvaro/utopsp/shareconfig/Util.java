/*
 * Sharing helpers: one turns a bitmap into PNG bytes, and the other two forward straight to the
 * app-wide util.Util.
 */
package com.belvaro.utopsp.shareconfig;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 分享用的工具方法；提示和进度框交给 util.Util
 */
public class Util {

	/**
	 * 图片转成 PNG 的字节数组（微信的缩略图）
	 * @param needRecycle 转换后是否回收 bmp
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so quality 100 is ignored. Compression must come before recycling,
		// because a recycled bitmap can no longer be compressed.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the bytes were already copied out.
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void dismissDialog() {
		com.belvaro.utopsp.util.Util.dismissDialog();
	}

	public static void toastMessage(Activity activity, String message) {
		com.belvaro.utopsp.util.Util.toastMessage(activity, message);
	}
}
