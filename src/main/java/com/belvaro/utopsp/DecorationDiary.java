/*
 * Shows decoration diaries as a tabbed pager with one DecorationDirayFragment per entry of
 * ChannelManage.defaultUserChannels. Pages load lazily: the current page loads on the first window
 * focus, and any other page loads when it is selected. currentTab tracks the visible page, so a
 * RESULT_OK from the diary detail screen (request code RLT_DIRAY_INFO) refreshes only that page.
 * The fragments write into the public unread-message views; tapping that bar hides it and opens
 * DiaryTipsActivity.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.BaseFragment;
import com.belvaro.utopsp.fragment.DecorationDirayFragment;
import com.belvaro.utopsp.model.ChannelItem;
import com.belvaro.utopsp.model.ChannelManage;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修日记：按标签分页浏览日记
 */
public class DecorationDiary extends FragmentActivity implements View.OnClickListener {

	/** 日记详情的请求码，详情有改动时返回 RESULT_OK **/
	public static final int RLT_DIRAY_INFO = 1;

	/** 未读消息条数，由 DecorationDirayFragment 设置 **/
	public TextView txt_newInfoNumber;

	/** 未读消息栏，有未读时由 DecorationDirayFragment 显示 **/
	public LinearLayout linearlayoutNumber;

	private PagerSlidingTabStrip mPageTabs;

	private ViewPager mPager;

	private QTTFragmentPagerAdapter<BaseFragment> pagerAdapter;

	/** 每个标签一页 **/
	public List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	/** 当前选择的tab **/
	private int currentTab = 0;

	/**
	 * Set to false on the first focus gain, so the initial load in onWindowFocusChanged runs once
	 * even though focus changes many times.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_decoration_diary);
		findView();
		initData();
		UILApplication.getInstance().addActivity(this);
	}

	private void findView() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.title_decoration_diary));
		findViewById(R.id.imageView_back).setOnClickListener(this);

		txt_newInfoNumber = (TextView) findViewById(R.id.txt_newInfoNumber);
		linearlayoutNumber = (LinearLayout) findViewById(R.id.linearlayoutNumber);
		linearlayoutNumber.setOnClickListener(this);
	}

	private void initData() {
		// 每个标签(ChannelManage.defaultUserChannels，-1 为全部)一页，标签id即 lableId
		List<ChannelItem> channels = ChannelManage.defaultUserChannels;
		// Titles and fragments are built in the same order, so tab i and fragments.get(i) belong
		// to the same channel.
		String[] mTabTitle = new String[channels.size()];
		for (int i = 0; i < channels.size(); i++) {
			mTabTitle[i] = channels.get(i).getName();
			fragments.add(new DecorationDirayFragment(this, channels.get(i).getId()));
		}

		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPageTabs.setIndicatorWidth(40);
		mPager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new QTTFragmentPagerAdapter<BaseFragment>(getSupportFragmentManager(), fragments,
				mTabTitle);
		mPager.setAdapter(pagerAdapter);
		mPageTabs.setViewPager(mPager);
		// The page-change listener is given to the tab strip rather than to the pager directly.
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 日记详情里评论、回复或点赞过，重新加载当前页
		if (requestCode == RLT_DIRAY_INFO && resultCode == RESULT_OK) {
			// currentTab is the last page reported by onPageSelected (0 until then), so the page
			// that launched the detail screen is the one reloaded.
			fragments.get(currentTab).refresh();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 第一次获得焦点时加载当前页
		if (hasFocus && isFrist) {
			isFrist = false;
			// Selecting the item the pager is already on does not report a page selection, so the
			// first page is loaded explicitly on the next line.
			mPager.setCurrentItem(currentTab);
			fragments.get(currentTab).loadData();
		}
	}

	// 切换标签监听器
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (position < fragments.size()) {
				// 每页只在第一次选中时加载
				fragments.get(position).loadData();
				// Updated after loading so onActivityResult refreshes the page now on screen.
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
		case R.id.imageView_back:
			finish();
			break;
		case R.id.linearlayoutNumber:
			// 查看未读消息
			linearlayoutNumber.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setClass(DecorationDiary.this, DiaryTipsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
