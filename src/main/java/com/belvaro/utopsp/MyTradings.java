/*
 * Shows five TradingsFragment pages in a ViewPager with a tab strip, each built with its own type
 * code and titled from R.array.tab_names_tradings by index. The page to open comes from the
 * "currentTab" intent extra, which is read in onCreate. The first time the window gains focus,
 * that page is selected and loaded. After that, onPageSelected loads each newly chosen page and
 * keeps currentTab in step. A screen started for a result with FLAG_ORDERINFO that returns
 * RESULT_OK makes the current page reload.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.TradingsFragment;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的指派
 *
 */
public class MyTradings extends FragmentActivity {
	/**
	 * Public request code checked in onActivityResult; only a result with this code and RESULT_OK
	 * triggers a reload.
	 */
	public static final int FLAG_ORDERINFO = 996;
	private PagerSlidingTabStrip mPageTabs;
	private ViewPager mPager;
	/**
	 * Type codes handed to the fragments, one per tab, in tab order; TYPE_ALL is -1 and the rest
	 * run from 1 to 4.
	 */
	private static final int TYPE_ALL = -1;
	private static final int TYPE_DFK = 1;
	private static final int TYPE_DFH = 2;
	private static final int TYPE_DCL = 3;
	private static final int TYPE_YWC = 4;
	/**
	 * Index i here is page i of the pager and tab i of the title array, so the add order in
	 * initData fixes which type each tab shows.
	 */
	public  List<TradingsFragment> fragments = new ArrayList<TradingsFragment>();
	private QTTFragmentPagerAdapter<TradingsFragment> designerPagerAdapter;
	/**
	 * Index into fragments, so it must stay within 0 to 4; an intent extra outside that range
	 * would make fragments.get throw.
	 */
	private int currentTab = 0;
	/**
	 * Set to false on the first focus gain, so the initial select and load run once even though
	 * focus changes often.
	 */
	boolean isFrist=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warehouse2);
		//添加日志分析数据
		UILApplication.logOperator.add(new TLog(getResources().getString(R.string.logs_myTradings), "112", DoDate.getLocalTime()));
		// Without the extra, the first tab opens, which is the TYPE_ALL page.
		currentTab=getIntent().getIntExtra("currentTab", 0);
		findView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}

	private void findView(){
		((TextView)findViewById(R.id.txt_title)).setText(getResources().getString(R.string.logs_myTradings));
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the page the user is on is refreshed; other tabs reload when they are next
		// selected.
		if (requestCode==FLAG_ORDERINFO&&resultCode==RESULT_OK) {
			fragments.get(currentTab).loadData();
		}
	}
	private void initData() {
		// The pager adapter pairs titles with fragments by position, so this array must list at
		// least as many names as the five fragments, in the same order.
		String[] mTabTitle = this.getResources().getStringArray(R.array.tab_names_tradings);
		mPageTabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		mPageTabs.setTabPaddingLeftRight(0);

		mPager = (ViewPager) findViewById(R.id.pager);
		fragments.add(new TradingsFragment(this, TYPE_ALL));
		fragments.add(new TradingsFragment(this, TYPE_DFK));
		fragments.add(new TradingsFragment(this, TYPE_DFH));
		fragments.add(new TradingsFragment(this, TYPE_DCL));
		fragments.add(new TradingsFragment(this, TYPE_YWC));
		designerPagerAdapter = new QTTFragmentPagerAdapter<TradingsFragment>(getSupportFragmentManager(), fragments,mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Deferred to focus so that it runs after onCreate has built the pager and its fragments.
		if (hasFocus&&isFrist) {
			isFrist=false;
			// Selecting another page loads it through onPageSelected; only the page already shown
			// is loaded here, so a tab is not fetched twice (loadData does not skip repeats).
			boolean shown = mPager.getCurrentItem() == currentTab;
			mPager.setCurrentItem(currentTab);
			if (shown) {
				fragments.get(currentTab).loadData();
			}
		}
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Guards against a position past the list before indexing; currentTab changes only for
			// a valid page.
			if (position<fragments.size()) {
				if (fragments.get(position)!=null) {
					fragments.get(position).loadData();
				}
				currentTab = position;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
