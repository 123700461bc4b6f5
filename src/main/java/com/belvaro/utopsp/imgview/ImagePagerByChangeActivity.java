/*
 * Shows the image URLs from the intent in a full-screen pager, building one ImageView per URL up
 * front and starting each load at once. The views array backs the PagerAdapter, which only
 * attaches and detaches those views, so all pages stay in memory while the activity lives. An
 * "n/N" indicator follows the selected page, a tap on any image finishes the activity, and the
 * description is shown only when non-empty.
 */
package com.belvaro.utopsp.imgview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopsp.BaseActivity;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.UILApplication;
import com.belvaro.utopsp.util.ImageLoaderHelper;

/**
 * 图片浏览：全屏翻页查看网络图片，显示 "当前/总数"，点击图片关闭。
 * Extras: position (起始下标), imageUrls (String[]), foremanSitesPhaseDesc (可选的说明文字)。
 */
public class ImagePagerByChangeActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView txt_indicator;
	private String[] imageUrls;
	private View[] views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_pager);
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		// A missing extra becomes an empty array, so the pager has no pages and the indicator
		// keeps its layout text.
		if (imageUrls == null) {
			imageUrls = new String[0];
		}
		int position = getIntent().getIntExtra("position", 0);
		String desc = getIntent().getStringExtra("foremanSitesPhaseDesc");

		txt_indicator = (TextView) findViewById(R.id.txt_indicator);
		TextView txt_desc = (TextView) findViewById(R.id.txt_desc);
		if (!TextUtils.isEmpty(desc)) {
			txt_desc.setText(desc);
			txt_desc.setVisibility(View.VISIBLE);
		}

		// 每张图片一个页面，异步加载
		views = new View[imageUrls.length];
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(this);
			ImageLoaderHelper.getInstance().displayImage(imageUrls[i], imageView);
			views[i] = imageView;
		}
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(changeListener);
		// An out-of-range start falls back to the first page, e.g. position 5 with 3 URLs shows
		// 1/3.
		if (position < 0 || position >= imageUrls.length) {
			position = 0;
		}
		viewPager.setCurrentItem(position);
		// Starting at page 0 the pager reports no selection change, so the indicator is set here
		// directly.
		showIndicator(position);
		UILApplication.getInstance().addActivity(this);
	}

	/**
	 * 显示 "n/N"
	 */
	private void showIndicator(int position) {
		if (imageUrls.length > 0) {
			txt_indicator.setText((position + 1) + "/" + imageUrls.length);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			showIndicator(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but keeps it in the array, so instantiateItem can add the same
			// view back when the page returns.
			container.removeView(views[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views[position]);
			return views[position];
		}
	}
}
