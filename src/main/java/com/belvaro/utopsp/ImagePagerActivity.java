package com.belvaro.utopsp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 证件照示例：翻页查看身份证/护照的示例图片，点击图片关闭。
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

	/** 示例图片 **/
	private static final int[] SAMPLE_PICS = { R.drawable.sample_idcard_1, R.drawable.sample_idcard_2 };

	private TextView txt_indicator;
	private View[] views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_pager);
		txt_indicator = (TextView) findViewById(R.id.txt_indicator);

		views = new View[SAMPLE_PICS.length];
		for (int i = 0; i < SAMPLE_PICS.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(SAMPLE_PICS[i]);
			imageView.setOnClickListener(this);
			views[i] = imageView;
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(changeListener);
		showIndicator(0);
		UILApplication.getInstance().addActivity(this);
	}

	/**
	 * 显示 "n/N"
	 */
	private void showIndicator(int position) {
		txt_indicator.setText((position + 1) + "/" + views.length);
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
			container.removeView(views[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views[position]);
			return views[position];
		}
	}
}
