/*
 * Lazily created singleton over Universal Image Loader. The two display methods pick one of the
 * option sets held on the UILApplication instance, and loadImage passes the caller's options and
 * listener straight through. ImageLoader must be initialised before any of these calls.
 */
package com.belvaro.utopsp.util;

import android.widget.ImageView;

import com.belvaro.utopsp.UILApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载网络图片，使用 UILApplication 里配置好的 options / options_circle
 */
public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	/**
	 * synchronized stops concurrent first calls from each creating their own instance.
	 */
	public static synchronized ImageLoaderHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	/**
	 * 普通图片
	 */
	public void displayImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, UILApplication.getInstance().options);
	}

	/**
	 * 圆形头像
	 */
	public void displayCircleImage(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, UILApplication.getInstance().options_circle);
	}

	/**
	 * 只加载图片，结果交给 listener
	 */
	public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(uri, options, listener);
	}
}
