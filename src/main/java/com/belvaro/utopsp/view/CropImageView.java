/*
 * Image slot that always shows its picture center-cropped and carries a path string kept apart
 * from the displayed drawable. The picture and the path are set through separate calls, and
 * removeCrop clears both together.
 */
package com.belvaro.utopsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片选择位：居中裁剪显示图片，并记住图片的本地路径或网络地址。
 * An empty slot has the path "" (not null).
 */
public class CropImageView extends ImageView {

	private String savePath = "";// 图片路径

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.CENTER_CROP);
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		// A null argument is stored as "" so getSavePath never returns null.
		this.savePath = savePath == null ? "" : savePath;
	}

	/**
	 * 删除图片：清空路径和显示的图片
	 */
	public void removeCrop() {
		savePath = "";
		setImageDrawable(null);
	}
}
