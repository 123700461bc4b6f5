/*
 * onCreate runs cropSquare on the "path" intent extra and keeps the result in cropBitmap, which
 * saveAndBack later writes to disk. If decoding yields null, the screen closes before the image
 * view is filled or the activity is registered with UILApplication. The back key and the back
 * button both go through cancel, and saveAndBack is the only place that sets RESULT_OK.
 */
package com.belvaro.utopsp.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopsp.BaseActivity;
import com.belvaro.utopsp.MainActivity;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：取图片中间的正方形，确定后存为 JPEG 并返回其路径 (extra "path")；取消返回 RESULT_CANCELED。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	/** 裁剪结果的最大边长(px) **/
	private static final int MAX_SIZE = 640;

	/**
	 * cropBitmap is set once in onCreate and is non-null whenever onCreate completes without
	 * finishing, which saveAndBack relies on.
	 */
	private Bitmap cropBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_crop_image);
		((TextView) findViewById(R.id.txt_title)).setText(getStringsValue(R.string.title_crop_image));
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.txt_save).setOnClickListener(this);

		cropBitmap = cropSquare(getIntent().getStringExtra("path"));
		if (cropBitmap == null) {
			// 图片读不出来
			Util.toastMessage(this, getStringsValue(R.string.tips_image_no_find2));
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		((ImageView) findViewById(R.id.img_crop)).setImageBitmap(cropBitmap);
		UILApplication.getInstance().addActivity(this);
	}

	/**
	 * 读取图片并取中间的正方形，边长大于 MAX_SIZE 时缩小
	 */
	private Bitmap cropSquare(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so a large file is measured without allocating
		// its pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// 按短边采样，采样后短边仍不小于 MAX_SIZE
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// sampleSize doubles while the short side divided by twice the current size is at least
		// MAX_SIZE. For 3000x4000: 3000/2=1500 passes, 3000/4=750 passes, and 3000/8=375 stops, so
		// sampleSize is 4 and the decoded short side is about 750.
		while (shortSide / (sampleSize * 2) >= MAX_SIZE) {
			sampleSize *= 2;
		}
		// A fresh Options object drops inJustDecodeBounds, so this decode returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			return null;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		// The offsets centre the square. A 750x1000 source gives a side of 750 and a top offset of
		// (1000-750)/2=125.
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		if (side > MAX_SIZE) {
			// With the 750 side from above, this scales down to 640x640. A short side of 640 or
			// less is kept as is.
			square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
		}
		// createBitmap can return the source itself when the square covers the whole image, so
		// source is recycled only when a different bitmap came back.
		if (square != source) {
			source.recycle();
		}
		return square;
	}

	/**
	 * 保存到 FILE_PIC_SCREENSHOT 并返回路径
	 */
	private void saveAndBack() {
		File dir = MainActivity.FILE_PIC_SCREENSHOT;
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp makes each save a new file rather than overwriting an earlier
		// crop.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			Util.toastMessage(this, getStringsValue(R.string.tips_crop_save_failed));
			// On a write error the screen stays open with no result set, so the user can retry or
			// cancel.
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("path", file.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the default handling does not also run, and it always
		// yields RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			cancel();
			break;
		case R.id.txt_save:
			saveAndBack();
			break;
		default:
			break;
		}
	}
}
