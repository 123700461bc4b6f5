package com.belvaro.utopsp;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvaro.config.ProjectConfig;
import com.belvaro.utopsp.util.CircleBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Wraps one inflated layout that can be attached to a FrameLayout or shown in a popup, and holds
 * the shared image-loading options and slide animations.
 */
public class BELVAROFrame {
	public AssetManager asset_manager;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options,options_circle;

	public Context self; // 窗口上下文
	public LayoutInflater layoutInflater; // 窗口布局服务

	public View contentView; // 窗口内容
	public FrameLayout parentLayout = null; // 父界面

	private PopupWindow popupWindow = null;

	public Handler handler;

	public BELVAROFrame() {

	}

	public BELVAROFrame(Context context, int resId) {
		this.self = context;
		handler = new Handler();

		this.layoutInflater = LayoutInflater.from(this.self);

		// Inflated with no parent, so the layout's own root size is not used; the Show methods
		// supply explicit layout params instead.
		contentView = layoutInflater.inflate(resId, null);

		asset_manager = context.getAssets();

		// One placeholder covers loading, empty URI and failure. RGB_565 uses 2 bytes per pixel
		// instead of 4 for ARGB_8888 and has no alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_morentu_tuku_12x)
				.showImageForEmptyUri(R.drawable.bg_morentu_tuku_12x)
				.showImageOnFail(R.drawable.bg_morentu_tuku_12x)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		// No loading placeholder is set here, so the view keeps its current image until the
		// circle-cropped bitmap or the fallback icon arrives.
		options_circle = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ico_touxiang3x)
				.showImageOnFail(R.drawable.ico_touxiang3x)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	/**
	 * Only detaches from the layout recorded by the last Show call; before any Show call this does
	 * nothing.
	 */
	public void Hide() {
		if (parentLayout != null && contentView != null) {
			parentLayout.removeView(contentView);
		}
	}
	
	public void hideInputWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) self
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a focused view that has a window token; otherwise nothing is hidden.
		if (activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void ShowInLayout(FrameLayout layout, Boolean removeAll) {
		// Hide first detaches contentView from the layout of the last Show call, so it can be
		// added to this one.
		Hide();
		parentLayout = layout;

		if (removeAll) {
			layout.removeAllViews();
		} else {
			Hide();
		}

		// Sized from ProjectConfig rather than from the layout itself.
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
				ProjectConfig.getInstence().getWidth(), ProjectConfig
						.getInstence().getHeight());

		para.setMargins(0, 0, 0, 0);

		layout.addView(contentView, para);

		// Clickable makes the view consume touches, so views stacked beneath it in the FrameLayout
		// do not get them.
		contentView.setClickable(true);
		contentView.requestFocus();
	}

	public void ShowOnly(FrameLayout layout) {
		Hide();

		parentLayout = layout;

		// The layout's current size is used, which is 0 by 0 before its first layout pass.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
				layout.getWidth(), layout.getHeight());

		para.setMargins(0, 0, 0, 0);

		layout.addView(contentView, para);

		contentView.setClickable(true);
		contentView.requestFocus();
	}

	public void ShowInLayout(FrameLayout layout) {
		ShowInLayout(layout, false);
	}

	public void ShowDialog(int mainViewId, int wd, int ht) {
		// The popup is built once, so the wd and ht of later calls are ignored.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentView, wd, ht, true);
		}

		View layout = LayoutInflater.from(self).inflate(mainViewId, null);

		popupWindow.showAtLocation(((Activity) self).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	public void CloseDialogPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Duration in milliseconds for all slide animations.
	 */
	private static final int kTransitionDuration = 300;

	public static Animation inFromLeftAnimation() {
		// Offsets are fractions of the parent size. For example, -1.0 starts one full parent width
		// to the left. AccelerateInterpolator starts slow and ends fast.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(kTransitionDuration);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	public static Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(kTransitionDuration);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation inFromTopAnimation() {
		// Starts one parent height below its place (fromY +1.0) and slides up.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(kTransitionDuration);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(kTransitionDuration);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(kTransitionDuration);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The list is static, so it is
	 * shared by every listener and kept for the life of the process.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap gets no fade and is not recorded, so a later successful load of the
			// same URI still fades in.
			if (loadedImage != null) {
				// Assumes the listener is only used with ImageViews.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 200);
					displayedImages.add(imageUri);
				}
			}
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

	}
}
