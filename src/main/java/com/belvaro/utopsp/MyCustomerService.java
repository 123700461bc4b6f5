/*
 * Shows a two-tab pager with a refund page first and an after-sales page second. Both pages are
 * built in initData and kept in the public fragments list. onCreate writes an operation log entry,
 * wires the title and back button, then builds the tabs, but it requests no page data. The first
 * time the window gains focus, the page at currentTab loads its data. After that, each tab
 * selection loads the chosen page and updates currentTab. Resume and pause are passed on to the
 * Umeng analytics agent.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.ShouHouFragment;
import com.belvaro.utopsp.fragment.TKAndSSBaseFragment;
import com.belvaro.utopsp.fragment.TuiKuanFragment;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款、售后申请
 */
public class MyCustomerService extends FragmentActivity {

	/** 退款 做为标志 **/
	private static final int TYPE_TUIKUAN = 1;

	/** 售后 做为标志 **/
	private static final int TYPE_SHOUHOU = 2;

	/**
	 * Tab strip bound to mPager. It receives onPageChangeListener, so page selections reach this
	 * activity through the strip.
	 */
	private PagerSlidingTabStrip mPageTabs;

	/** 标签要切换的fragment对应的adapter **/
	private QTTFragmentPagerAdapter<TKAndSSBaseFragment> designerPagerAdapter;

	/** 标签要切换的view **/
	private ViewPager mPager;

	/** viewpager 的每个页面 **/
	public List<TKAndSSBaseFragment> fragments = new ArrayList<TKAndSSBaseFragment>();

	/** 当前选择的tab**/
	private int currentTab = 0;
	
	/**
	 * Cleared on the first window focus, so the initial load in onWindowFocusChanged runs only
	 * once per activity instance.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warehouse2);

		// Adds an entry to the application's shared operation log, made of the screen title, a
		// fixed code and the local time, before any view is touched.
		UILApplication.logOperator.add(new TLog(getResources().getString(R.string.title_myCustomer_service), "139", DoDate.getLocalTime()));
		findView();
		initData();

		UILApplication.getInstance().addActivity(this);
	}

	/** 查找view **/
	private void findView() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.title_myCustomer_service));

		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {

		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_tkss);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		mPageTabs.setIndicatorWidth(70);
		mPager = (ViewPager) findViewById(R.id.pager);

		// Index 0 is the refund page and index 1 the after-sales page. Each fragment receives its
		// type flag and this activity.
		fragments.add(new TuiKuanFragment(this, TYPE_TUIKUAN));
		fragments.add(new ShouHouFragment(this, TYPE_SHOUHOU));

		designerPagerAdapter = new QTTFragmentPagerAdapter<TKAndSSBaseFragment>(getSupportFragmentManager(), fragments,
				mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		// onPageChangeListener is a field set up at construction, so it is already non-null here
		// even though it is declared further down.
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		{
			// Nothing else loads the page shown at start, because loads otherwise happen only in
			// onPageSelected. The flag keeps later focus changes from reloading it.
			if(hasFocus && isFrist){
				isFrist = false;

				mPager.setCurrentItem(currentTab);
				fragments.get(currentTab).loadData();
				
			}
		}
	}

	// 切换标签监听器
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// A position past the end of the list is ignored and leaves currentTab unchanged. For
			// a valid position, the page loads its data before currentTab moves to it.
			if(position<fragments.size())
			{
				if(fragments.get(position)!=null)
					fragments.get(position).loadData();
				currentTab = position;
				
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Opens the analytics session for this screen. It is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
