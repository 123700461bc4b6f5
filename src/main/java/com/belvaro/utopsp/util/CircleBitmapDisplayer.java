/*
 * Universal Image Loader displayer that crops each loaded bitmap to a centered circle through
 * DoFile.toRoundBitmap before setting it on the target; loadedFrom plays no part.
 */
package com.belvaro.utopsp.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * ImageLoader 显示圆形图片（头像）
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(DoFile.toRoundBitmap(bitmap));
	}
}
