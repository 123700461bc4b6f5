/*
 * Shows three WarehouseFragmentA pages in a ViewPager with a tab strip, each given a string type
 * code and titled from R.array.tab_names by index. Unlike screens that take a start tab from the
 * intent, this one always starts on the first tab. That tab loads the first time the window gains
 * focus, and later tabs load through onPageSelected, which also tracks currentTab. onCreate logs a
 * TLog entry, and resume and pause are reported to MobclickAgent.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.WarehouseFragmentA;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的库存
 *
 */
public class MyWarehouse2 extends FragmentActivity {
	private PagerSlidingTabStrip mPageTabs;
	private ViewPager mPager;
	/**
	 * The type codes are passed as strings, one per tab in tab order.
	 */
	private static final String TYPE_WSJ ="1"; 
	private static final String TYPE_YXJ ="2";
	private static final String TYPE_SJSH ="3";
	/**
	 * Position i here is tab i of the title array, so the add order in initData decides what each
	 * tab shows.
	 */
	public  List<WarehouseFragmentA> fragments = new ArrayList<WarehouseFragmentA>();
	private QTTFragmentPagerAdapter<WarehouseFragmentA> designerPagerAdapter;
	private int currentTab = 0;
	/**
	 * Cleared on the first focus gain, so the initial load does not repeat on later focus changes.
	 */
	boolean isFrist=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warehouse2);
		//添加日志分析数据
		UILApplication.logOperator.add(new TLog(getResources().getString(R.string.logs_myWarehouse), "108", DoDate.getLocalTime()));
		findView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}
	private void findView(){
		((TextView)findViewById(R.id.txt_title)).setText(getResources().getString(R.string.logs_myWarehouse));
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}
	private void initData() {
		// The adapter pairs these titles with the three fragments by position, so the array needs
		// at least three entries in matching order.
		String[] mTabTitle = this.getResources().getStringArray(R.array.tab_names);
		mPageTabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		mPageTabs.setIndicatorWidth(40);
		mPager = (ViewPager) findViewById(R.id.pager);
		fragments.add(new WarehouseFragmentA(this, TYPE_WSJ));
		fragments.add(new WarehouseFragmentA(this, TYPE_YXJ));
		fragments.add(new WarehouseFragmentA(this, TYPE_SJSH));
		designerPagerAdapter = new QTTFragmentPagerAdapter<WarehouseFragmentA>(getSupportFragmentManager(), fragments,mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus&&isFrist) {
			isFrist=false;
			// currentTab is still 0 here, the page the pager already shows, so the explicit
			// loadData below is what fetches the first tab.
			mPager.setCurrentItem(currentTab);
			fragments.get(currentTab).loadData();
		}
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Guards the index before use; currentTab changes only for a valid page.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the superclass runs here, so a returning screen does not reload any tab.
		super.onActivityResult(requestCode, resultCode, data);
	}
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
