/*
 * Runs a three-page swipeable introduction. Each pre-inflated page view reaches a ViewPager
 * through the inner adapter. Three background drawables go to a DrawableChangeView, which is
 * redrawn with the page index and scroll fraction while the user swipes. Selecting a page repaints
 * the dot indicator in starLayer. The last page holds a checkbox that enables or disables the go
 * button, a go button that opens SignIn and closes this screen, and a protocol link that opens the
 * agreement page on top of it.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvaro.utopsp.view.DrawableChangeView;
import com.umeng.analytics.MobclickAgent;

public class BELVAROActivity extends BaseActivity implements OnClickListener {

	/**
	 * Number of indicator dots that changeStarImg repaints; starLayer needs at least this many
	 * ImageView children.
	 */
	private static final int NUM = 3;
	
	private DrawableChangeView drawableChangeView;
	private ViewPager viewPager;
	private LinearLayout starLayer;
	/**
	 * Page views, indexed by page position; they are inflated once and reused by the adapter, so
	 * their state (such as the checkbox) survives paging away.
	 */
	private View[] views = new View[3];
	/**
	 * Backgrounds for the three pages, in page order, handed to drawableChangeView.
	 */
	private Drawable[] drawables = new Drawable[3];
	private MyViewPagerAdapter pagerAdapter;
	private ImageView goBtn;
	private CheckBox checkBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_belvaro);
		
		findView();
		initData();

		UILApplication.getInstance().addActivity(this);
	}
	
	private void findView(){
		drawableChangeView = (DrawableChangeView) findViewById(R.id.drawableChangeView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		starLayer = (LinearLayout) findViewById(R.id.starLayer);
	}
	
	/**
	 * Must run after findView, since it wires the adapter and listener onto views looked up there;
	 * pages are inflated with no parent because the adapter attaches them later.
	 */
	private void initData(){
		views[0] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view1, null);
		views[1] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view2, null);
		views[2] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view3, null);
		// The last page's controls are looked up inside views[2] rather than the activity layout,
		// because that page is not attached yet.
		goBtn = (ImageView) views[2].findViewById(R.id.goBtn);
		goBtn.setOnClickListener(this);
		checkBox = (CheckBox) views[2].findViewById(R.id.checkBox);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
		views[2].findViewById(R.id.txt_protocol).setOnClickListener(this);
		
		drawables[0] = this.getResources().getDrawable(R.drawable.lead_01);
		drawables[1] = this.getResources().getDrawable(R.drawable.lead_02);
		drawables[2] = this.getResources().getDrawable(R.drawable.lead_03);
		
		pagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(changeListener);
		
		drawableChangeView.setDrawables(drawables);
	}
	
	/**
	 * 隐藏View视图
	 * @param views
	 */
	private void hideView(View...views){
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示View视图
	 * @param views
	 */
	private void showView(View...views){
		for (View view : views) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更改ViewPager指示灯图片
	 * @param position
	 */
	private void changeStarImg(int position){
		// Example: position 1 gives the selected dot image to child 1 and the normal image to
		// children 0 and 2.
		for (int i = 0; i < NUM; i++) {
			((ImageView)starLayer.getChildAt(i)).setImageDrawable(getResources()
					.getDrawable(i==position?R.drawable.dian_y2x:R.drawable.dian_y_nor2x));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with a successful result continues to sign-in; any other result
		// leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == 0) {
			forwardMain();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so back does not close this screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void forwardMain(){
		Intent intent = new Intent(this, SignIn.class);
		startActivity(intent);
		// Finishing removes the intro from the back stack, so back from SignIn does not return
		// here.
		finish();
	}
	private void forwardAgreement(){
		Intent intent = new Intent(this, UTopWebPage.class);
		intent.putExtra("url", getStringsValue(R.string.url_protocol));
		intent.putExtra("title", getResources().getString(R.string.title_yhxy));
		// Unlike forwardMain, this keeps the intro open, so back from the agreement page returns
		// to it.
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the session to Umeng analytics; it must stay paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_protocol:
			forwardAgreement();
			break;
		case R.id.goBtn:
			forwardMain();
			break;
		}
	}
	
	
	
	
	
	/**
	 * Serves the fixed views array; each page's key object is its own view, which is why
	 * isViewFromObject compares by identity.
	 */
	class MyViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		/**
		 * Detaches the same view that instantiateItem attached; the view stays in views and is
		 * re-added when the page comes back.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		/**
		 * Attaches the pre-inflated page and returns it as that page's key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views[position]);
			return views[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to PagerAdapter's default, which reports positions as unchanged, so
			// notifyDataSetChanged does not rebuild pages.
			return super.getItemPosition(object);
		}
	}
	
	
	
	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked makes goBtn clickable with the normal image; unchecked blocks clicks and
			// shows the pressed image.
			if (isChecked) {
				goBtn.setClickable(true);
				goBtn.setImageResource(R.drawable.bt_ljty_nor2x);
				
			}else {
				goBtn.setClickable(false);
				goBtn.setImageResource(R.drawable.bt_ljty_pressed2x);
			}
		}
	};
	
	
	private OnPageChangeListener changeListener = new OnPageChangeListener() {
		
		
		@Override
		public void onPageSelected(int position) {
			changeStarImg(position);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page at the left edge and positionOffset the fraction scrolled
			// toward the next page; halfway from page 0 to 1 gives 0 and 0.5. invalidate then
			// makes the view redraw with these values.
			drawableChangeView.setPosition(position);
			drawableChangeView.setDegree(positionOffset);
			drawableChangeView.invalidate();
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
}
