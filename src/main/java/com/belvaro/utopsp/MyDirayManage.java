/*
 * Hosts a diary manager with two tabs: all diaries and frequently used sites. It also has buttons
 * for a tips list and for writing a new diary. The activity registers with the simple EventBus on
 * creation and unregisters in onDestroy. While registered, a "MyDirayManageRefresh" event
 * refreshes whichever page currentTab points at. Page data loads on first window focus and then on
 * each tab selection. Results from a site edit with request code RLT_EDIT_DIARYSITE are applied
 * straight to the site fragment's data list, which avoids a reload.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.BaseFragment;
import com.belvaro.utopsp.fragment.DirayAllFragment;
import com.belvaro.utopsp.fragment.DiraySitesFragment;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的施工日记
 */
public class MyDirayManage extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * 编辑工地 结果
	 */
	public final static int RLT_EDIT_DIARYSITE = 1;
	
	/**
	 * Tab strip over mPager. It carries onPageChangeListener.
	 */
	private PagerSlidingTabStrip mPageTabs;
	
	/** 全部 模块标示 **/
	private static final int TYPE_ALL = 1;
	
	/** 常用工地 模块标示 **/
	private static final int TYPE_SITES = 2;
	
	/** 标签要切换的view **/
	private ViewPager mPager;

	/** 标签要切换的fragment对应的adapter **/
	private QTTFragmentPagerAdapter<BaseFragment> designerPagerAdapter;
	
	/** viewpager 的每个页面 **/
	public List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	
	/** 当前选择的tab**/
	private int currentTab = 0;
	
	/**
	 * Becomes false on the first window focus, so the initial load runs once.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_diray_manage);
		// Registration must come before any refresh event can be delivered. It is undone in
		// onDestroy.
		EventBus.getDefault().register(this);

		findView();
		initData();
		
		UILApplication.getInstance().addActivity(this);
	}
	
	/** 查找view**/
	private void findView() {
		TextView txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("日记管理");
		
		// Both icons route to the shared onClick below, which switches on the view id.
		findViewById(R.id.img_kefu).setOnClickListener(this);
		findViewById(R.id.img_xiaoxi).setOnClickListener(this);
		
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {

		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_diray);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		mPageTabs.setIndicatorWidth(70);
		mPager = (ViewPager) findViewById(R.id.pager);

		// Index 0 shows all diaries and index 1 the sites. onActivityResult casts the page at
		// currentTab to DiraySitesFragment, so it relies on the sites page being the current one.
		fragments.add(new DirayAllFragment(this, TYPE_ALL));
		fragments.add(new DiraySitesFragment(this, TYPE_SITES));

		designerPagerAdapter = new QTTFragmentPagerAdapter<BaseFragment>(getSupportFragmentManager(), fragments,
				mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results from the site-edit request are handled. A missing Intent is
		// skipped, and so is the adapter refresh.
		if(requestCode == RLT_EDIT_DIARYSITE && resultCode == RESULT_OK)
		{
			if(data != null)
			{
				// Missing extras default to id 0 and to an update rather than a delete.
				int id = data.getIntExtra("siteDiaryId", 0);
				if(data.getBooleanExtra("isDelete", false))
				{
					for(int i = 0; i < ((DiraySitesFragment)fragments.get(currentTab)).data.size(); i ++)
					{
						if(((DiraySitesFragment)fragments.get(currentTab)).data.get(i).getSiteDiaryId() == id)
						{
							((DiraySitesFragment)fragments.get(currentTab)).data.remove(i);
							// Stepping back after a removal re-checks the element that slid into
							// slot i. With ids [5,7,7] and id 7, removal at i=1 moves the second 7
							// to index 1; i goes to 0 and the loop's i++ brings it back to 1, so
							// that 7 is removed too.
							i--;
						}
					}
				}
				else
				{
					// Every entry whose id matches gets the new village name and building number,
					// applied in place.
					String villageName = data.getStringExtra("villageName");
					String buildingNumber = data.getStringExtra("buildingNumber");
					
					for(int i = 0; i < ((DiraySitesFragment)fragments.get(currentTab)).data.size(); i ++)
					{
						if(((DiraySitesFragment)fragments.get(currentTab)).data.get(i).getSiteDiaryId() == id)
						{
							((DiraySitesFragment)fragments.get(currentTab)).data.get(i).setVillageName(villageName);
							((DiraySitesFragment)fragments.get(currentTab)).data.get(i).setBuildingNumber(buildingNumber);
						}
					}
				}
				((DiraySitesFragment)fragments.get(currentTab)).uTopSPDirayBySiteAdapter.notifyDataSetChanged();
			}
		}
		else if(resultCode == RESULT_OK &&  requestCode == RLT_EDIT_DIARYSITE)
		{
			fragments.get(currentTab).refresh();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		{
			if(hasFocus && isFrist){
				isFrist = false;

				// Shows currentTab and loads its data on first focus, because otherwise loads
				// happen only in onPageSelected.
				mPager.setCurrentItem(currentTab);
				fragments.get(currentTab).loadData();
				
			}
		}
	}

	// 切换标签监听器
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Ignores positions past the list. It loads the selected page if present, then records
			// it as currentTab for onActivityResult and the refresh event.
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
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super stops the event bus from delivering refresh events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.img_xiaoxi:
				toTipsList();
				break;
			case R.id.img_kefu:
				// The diary-writing screen is started without a request code, so no result comes
				// back here from it.
				Intent intentWriteDiaryActivity = new Intent();
				intentWriteDiaryActivity.setClass(MyDirayManage.this, WriteDiaryActivity.class);
				startActivity(intentWriteDiaryActivity);
				break;
		}
	}
	
	/**
	 * Delivered only for events posted with this tag. The String payload is ignored, and the page
	 * at currentTab refreshes itself.
	 */
	@Subscriber(tag = "MyDirayManageRefresh")
	private void MyDirayManageRefresh(String name) {
		if(fragments != null && fragments.get(currentTab) != null)
				fragments.get(currentTab).refresh();
	}
	
	private void toAddUserSite()
	{
		Intent intent = new Intent();
		intent.setClass(MyDirayManage.this, WriteDiarySiteAddActivity.class);
		// Started for a result, so the add-site screen's reply arrives in onActivityResult under
		// RLT_EDIT_DIARYSITE.
		startActivityForResult(intent, RLT_EDIT_DIARYSITE);
	}
	
	private void toTipsList()
	{
		Intent intent = new Intent();
		intent.setClass(MyDirayManage.this, DiaryTipsActivity.class);
		startActivity(intent);
	}
	
}
