/*
 * Bitmap file helpers for photos: scale to fixed dimensions and save as JPEG, stamp a watermark in
 * the bottom-right corner and save, or decode a file subsampled so its longest side is near 800.
 * Each writer decodes the source, returns quietly when decoding fails, writes through saveJpeg,
 * and recycles the bitmaps it created.
 */
package com.belvaro.utopsp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.belvaro.utopsp.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、加水印
 */
public class ImageUtils {

	/** 拍照和压缩后图片存放的目录（MainActivity 启动时创建） */
	public static File dir = MainActivity.FILE_PIC_IMAGES;

	/** getBitmap 解码后的最大边长 */
	private static final int MAX_SIDE = 800;

	/**
	 * 图片缩放到 width x height 后按 quality 保存成 JPEG
	 */
	public static void transImage(String fromFile, String toFile, int width, int height, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(fromFile);
		if (bitmap == null) {
			return;
		}
		// The target size is fixed, so the aspect ratio changes whenever width and height differ
		// from the source ratio. createScaledBitmap may return the source itself when the sizes
		// already match, hence the identity check before recycling.
		Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		saveJpeg(resizeBitmap, toFile, quality);
		if (resizeBitmap != bitmap) {
			resizeBitmap.recycle();
		}
		bitmap.recycle();
	}

	/**
	 * 图片右下角加上水印后按 quality 保存成 JPEG
	 */
	public static void transImageAndWatermark(String fromFile, String toFile, int quality, Bitmap watermark) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A mutable bitmap is required for the Canvas below; wrapping an immutable one in a Canvas
		// throws.
		opts.inMutable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(fromFile, opts);
		if (bitmap == null) {
			return;
		}
		if (watermark != null) {
			Canvas canvas = new Canvas(bitmap);
			// The offsets align the watermark's bottom-right corner with the photo's. For a
			// 1000x800 photo and a 200x100 mark, it draws at (800, 700). A mark larger than the
			// photo gets negative offsets and is clipped.
			canvas.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth(),
					bitmap.getHeight() - watermark.getHeight(), null);
		}
		saveJpeg(bitmap, toFile, quality);
		bitmap.recycle();
	}

	/**
	 * 读取本地图片，按比例缩小到最长边不超过 800
	 */
	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sampleSize = 1;
		// Only powers of two are tried, since the decoder rounds inSampleSize down to one anyway.
		// For 3000x2000, 3000/2 = 1500 is still too big and 3000/4 = 750 is not, so sampleSize 4
		// gives about 750x500. If the bounds cannot be read the loop is skipped and the final
		// decode returns null.
		while (Math.max(opts.outWidth, opts.outHeight) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, opts);
	}

	private static void saveJpeg(Bitmap bitmap, String toFile, int quality) {
		FileOutputStream out = null;
		try {
			// Errors are only printed, so the caller gets no sign that the file was not written.
			out = new FileOutputStream(toFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
