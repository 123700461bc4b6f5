/*
 * Full-screen popup that pages through images given as URLs. The constructor sizes its arrays to
 * the list, inflates the layout, hides surplus indicator dots, and builds one page per URL whose
 * bitmap is loaded synchronously through ImageLoader. It then attaches the pager and jumps to the
 * start index. Page changes update the dots, and a click on any page dismisses the popup.
 */
package com.belvaro.utopsp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopsp.R;

import java.util.List;

public class PicShowPop extends PopupWindow implements View.OnClickListener{

	private Context context;
	/**
	 * Replaced by the list size in the constructor; it also sets how many dots changeStarImg
	 * updates.
	 */
	private int NUM = 3;// 显示圆点总个数
	private View mView;
	private ViewPager viewPager;
	private LinearLayout starLayer;
	private List<String> list;
	private int currentIndex;
	
	private MyViewPagerAdapter pagerAdapter;
	private View[] views = null;
	private Drawable[] drawables = null;
	/**
	 * Reused for every page load; after construction it holds only the last loaded bitmap.
	 */
	Bitmap bitmap = null;
	
	public PicShowPop(Context cxt, List<String> listUrl,int index){
		this.context = cxt;
		this.list = listUrl;
		this.currentIndex = index;
		// views gets one slot per URL; the adapter's page count comes from this array's length.
		NUM = listUrl.size();
		views = new View[NUM];
		drawables = new Drawable[NUM];
		init();
	}
	
	@SuppressLint("InflateParams")
	private void init(){
		mView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_belvaro, null);
		setAnimationStyle(R.style.ModePopupAnimation);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// findView must come first, because initData uses the viewPager that it looks up.
		findView();
		initData();
	}
	
	private void findView() {
		viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
		starLayer = (LinearLayout) mView.findViewById(R.id.starLayer);
		setStarLayer();
	}
	
	private void initData() {
		for (int i = 0; i < list.size(); i++) {
			views[i] = LayoutInflater.from(context).inflate(R.layout.utop_show_pic, null);
			views[i].setOnClickListener(this);
			
			// loadImageSync waits for each image, so every page is filled before the constructor
			// returns. A null result leaves that page showing its layout's default image.
			bitmap = ImageLoader.getInstance().loadImageSync(list.get(i));
			if(bitmap != null){
				ImageView ic_ls = (ImageView)views[i].findViewById(R.id.ic_ls);
				ic_ls.setImageBitmap(bitmap);
			}
		}
		pagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(changeListener);
		// This runs after the adapter is set so the pager knows its page count when it moves to
		// the start index.
		viewPager.setCurrentItem(currentIndex);
	}
	
	/**
	 * Needs starLayer to have at least NUM ImageView children; position picks the one selected
	 * dot.
	 */
	private void changeStarImg(int position) {
		for (int i = 0; i < NUM; i++) {
			// 圆点图片
			ImageView star = (ImageView) starLayer.getChildAt(i);
			// 当前页的圆点使用选中图片，其余使用普通图片
			star.setImageDrawable(context.getResources().getDrawable(i == position?R.drawable.dian_y2x:R.drawable.dian_y_nor2x));
		}
	}
	
	/**
	 * Hides dots whose index is NUM or higher; for example, a layout with 5 dots and 3 URLs hides
	 * dots 3 and 4.
	 */
	private void setStarLayer() {
		for (int i = 0; i < starLayer.getChildCount(); i++) {
			if (i > NUM - 1){
				ImageView star = (ImageView) starLayer.getChildAt(i);
				star.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		v.getId();
		dismiss();
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * init passes it to the pager.
	 */
	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			changeStarImg(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Serves the prebuilt page views directly with no recycling, so every page stays in memory
	 * while the popup exists.
	 */
	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page's key object is its own view, which is what instantiateItem returns.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views[position]);
			return views[position];
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
