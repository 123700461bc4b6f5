/*
 * Static bitmap and package helpers: decode base64 into a bitmap, crop a bitmap to a circle, save
 * a bitmap as PNG, delete the plain files in a directory, and read the app's version name or code.
 * The methods are independent of one another; toRoundBitmap is also what CircleBitmapDisplayer
 * uses.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片、文件和版本号
 */
public class DoFile {

	/**
	 * base64 字符串转成图片，不是图片时返回 null
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Base64.decode throws IllegalArgumentException on malformed input rather than returning
		// null. Null comes only from bytes that BitmapFactory cannot decode.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 把图片裁成圆形（取中间的正方形）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The shorter side sets the size so the circle fits. For example, 300x200 gives size 200,
		// left 50 and top 0, which selects the middle 200x200 square.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;

		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The opaque circle drawn over the transparent background acts as a mask. SRC_IN then
		// keeps source pixels only where that circle was drawn, so everything outside it stays
		// transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source rect picks the centered square, and the destination maps it one to one onto
		// the output.
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 图片保存成 PNG 文件。文件路径是 dirPath + fileName（中间不加分隔符，调用的地方也这样读取）
	 */
	public static void saveFileWithPath(Bitmap bm, String fileName, String dirPath) throws IOException {
		// dirPath must end with a separator, because the file name is appended to it directly.
		FileOutputStream out = new FileOutputStream(new File(dirPath + fileName));
		try {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closing in finally releases the file even when compress or flush throws; the
			// exception still propagates to the caller.
			out.close();
		}
	}

	/**
	 * 删除目录下的文件，目录本身和子目录保留
	 */
	public static void deleteFileByDirectory(String dirPath) {
		// listFiles returns null when the path is missing or is not a directory, and then nothing
		// is deleted.
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 当前应用的版本名称
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the app's own package falls back to "" here and to 0 in getVersionCode.
			return "";
		}
	}

	/**
	 * 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
