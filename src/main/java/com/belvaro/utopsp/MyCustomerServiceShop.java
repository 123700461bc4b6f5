/*
 * Same two-tab refund and after-sales screen as MyCustomerService, but built from the shop
 * variants of both fragments. onCreate logs the visit with its own fixed code, sets up the title
 * and back button, and builds the pager, tab strip and fragment list. Data is not fetched during
 * creation. The page at currentTab loads when the window first gains focus, and later on every tab
 * selection. The fragments list and currentTab are the state shared between the focus handler and
 * the page listener.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.ShouHouFragmentShop;
import com.belvaro.utopsp.fragment.TKAndSSBaseFragment;
import com.belvaro.utopsp.fragment.TuiKuanFragmentShop;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款、售后申请
 */
public class MyCustomerServiceShop extends FragmentActivity{

	
	/** 退款 做为标志 **/
	private static final int TYPE_tuikuan = 1;
	
	/** 售后 做为标志 **/
	private static final int TYPE_shouhou = 2;
	
	/**
	 * Tab strip that drives mPager and carries onPageChangeListener.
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
	 * Guards the one-time initial load. It goes false the first time the window gains focus.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warehouse2);
		
		// Operation log entry with the screen title, a fixed code and the current local time,
		// added to the application-wide log list.
		UILApplication.logOperator.add(new TLog(getResources().getString(R.string.title_myCustomer_service), "117", DoDate.getLocalTime()));
		findView();
		initData();
		
		UILApplication.getInstance().addActivity(this);
	}
	
	/** 查找view**/
	private void findView() {
		TextView txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.title_myCustomer_service));
		
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {

		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_tkss);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		mPageTabs.setIndicatorWidth(70);
		mPager = (ViewPager) findViewById(R.id.pager);

		// TuiKuanFragmentShop sits at index 0 with flag 1, and ShouHouFragmentShop at index 1 with
		// flag 2. The index is the position used by currentTab and onPageSelected.
		fragments.add(new TuiKuanFragmentShop(this, TYPE_tuikuan));
		fragments.add(new ShouHouFragmentShop(this, TYPE_shouhou));

		designerPagerAdapter = new QTTFragmentPagerAdapter<TKAndSSBaseFragment>(getSupportFragmentManager(), fragments,
				mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		// The listener field is set up when the activity is constructed, so it exists by the time
		// this runs.
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		{
			// The first load waits until the window has focus and the views are attached. Since
			// currentTab starts at 0, this loads the refund page.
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
			// Only positions inside the fragment list are handled. The selected page loads its
			// data first, and then currentTab records it for later use.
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
		// Starts analytics session tracking for this activity. onPause ends it.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
