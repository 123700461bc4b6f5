/*
 * Shows the two sample drawables in the image pager by putting them into the launching intent's
 * imageUrls extra.
 */
package com.belvaro.utopsp;

import android.os.Bundle;

import com.belvaro.utopsp.imgview.ImagePagerByChangeActivity;

/**
 * 证件照示例：翻页查看身份证/护照的示例图片，点击图片关闭。
 */
public class ImagePagerActivity extends ImagePagerByChangeActivity {

	/** 示例图片 **/
	private static final String[] SAMPLE_PICS = { "drawable://" + R.drawable.sample_idcard_1,
			"drawable://" + R.drawable.sample_idcard_2 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the extra is already present while the parent activity is
		// being created.
		getIntent().putExtra("imageUrls", SAMPLE_PICS);
		super.onCreate(savedInstanceState);
	}
}
