/*
 * Shows the user's appointments as four tabbed AppointmentFragment pages, one per type value -1,
 * 1, 2 and 3, with a PagerSlidingTabStrip over a ViewPager. currentTab follows the selected page,
 * and selecting a page also calls its loadData. The first time the window gains focus, the initial
 * tab is loaded. Results returned by activities started with the request codes below update the
 * page at currentTab, and a created contract also opens MyOrders on tab 0.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.AppointmentFragment;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//我的预约
public class MyAppointment extends FragmentActivity{
	
	private PagerSlidingTabStrip mPageTabs;
	// 中间内容
	private ViewPager mPager;

	/**
	 * Each page's fragment gets one of these type values; the order in which initData adds them
	 * must match the order of the tab title array.
	 */
	private static final int TYPE_ALL = -1;
	private static final int TYPE_NEW = 1;
	private static final int TYPE_YJS = 2;
	private static final int TYPE_YJJ = 3;
	
	private QTTFragmentPagerAdapter<AppointmentFragment> designerPagerAdapter;

	// 其他
	public List<AppointmentFragment> fragments = new ArrayList<AppointmentFragment>();

	/**
	 * Index into fragments of the page shown; onActivityResult applies returned changes to this
	 * page.
	 */
	private int currentTab = 0;
	
	/**
	 * Request codes 1, 2 and 3 must stay distinct, because onActivityResult tells them apart by
	 * value alone. REFUSE_APPOINTMENT opens RefuseContentActivity, CREATE_CONTRACT opens
	 * MyContractActivity and APPOINTMENT_INFO opens MyAppointmentInfo.
	 */
	public static final int REFUSE_APPOINTMENT = 1;//拒绝预约 请求码  
	public static final int CREATE_CONTRACT = 2;//创建合同 请求码  
	public static final int MYAPPOINTMENT_RESULT_1 = 1;//接受预约 处理回调码
	public static final int MYAPPOINTMENT_RESULT_2 = 2;//拒绝预约 处理回跳码
	public static final int APPOINTMENT_INFO = 3;//预约详情 请求码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warehouse2);
		findView();
		initData();
		// Registers this activity in the application's activity list.
		UILApplication.getInstance().addActivity(this);
	}
	
	private void findView(){
		((TextView)findViewById(R.id.txt_title)).setText(getResources().getString(R.string.title_myAppointment));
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
		/**
		 * 用户拒绝预约
		 */
		if (requestCode == REFUSE_APPOINTMENT && resultCode == RESULT_OK) {
			String bookID = data.getStringExtra("bookID");
			int bookStateId = data.getIntExtra("bookStateId", 0);
			String bookState = data.getStringExtra("bookState");
			String remarks = data.getStringExtra("remarks");
			fragments.get(this.currentTab).changeBooksState(bookStateId, bookState, bookID, remarks);
			
		}else if (requestCode == CREATE_CONTRACT && resultCode == RESULT_OK){
			String bookID = data.getStringExtra("bookID");
			int isCreateState = data.getIntExtra("isCreateState", 0);
			//设置order的创建状态
			fragments.get(this.currentTab).changeCreateState(bookID, isCreateState);
			// After marking the contract state, MyOrders is opened with its tab index 0.
			toMyOrders(0);
		}else if(requestCode == APPOINTMENT_INFO && resultCode == RESULT_OK){
			String bookID = data.getStringExtra("bookID");
			int bookStateId = data.getIntExtra("bookStateId", 0);
			String bookState = data.getStringExtra("bookState");
			int isCreateState = data.getIntExtra("isCreateState", 0);
			// Passes empty remarks, then also updates the create state, so this result changes
			// both the booking and the contract state of bookID.
			fragments.get(this.currentTab).changeBooksState(bookStateId, bookState, bookID, "");
			fragments.get(this.currentTab).changeCreateState(bookID, isCreateState);
		}
	}
	
	private void initData(){
		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_appointments);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.pager);
		// The order of these calls fixes the page indices: 0 is TYPE_ALL, 1 TYPE_NEW, 2 TYPE_YJS,
		// 3 TYPE_YJJ.
		fragments.add(new AppointmentFragment(this, TYPE_ALL));
		fragments.add(new AppointmentFragment(this, TYPE_NEW));
		fragments.add(new AppointmentFragment(this, TYPE_YJS));
		fragments.add(new AppointmentFragment(this, TYPE_YJJ));
		designerPagerAdapter = new QTTFragmentPagerAdapter<AppointmentFragment>(
				getSupportFragmentManager(), fragments, mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		// Page changes reach onPageChangeListener through the tab strip, which is bound to mPager
		// on the line above.
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
		mPager.setCurrentItem(currentTab);
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions outside the list are ignored, so currentTab always stays a valid index
			// into fragments.
			if (position < fragments.size()) {
				if (fragments.get(position) != null) {
					fragments.get(position).loadData();
				}
				currentTab = position;
			}
		}
	};
	
	/**
	 * Makes the first-focus load happen only once; later focus changes, such as after a dialog
	 * closes, do not reload.
	 */
	boolean isFrist = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && isFrist){
			isFrist = false;
			mPager.setCurrentItem(currentTab);
			// Selecting the page already shown does not fire onPageSelected, so the first page is
			// loaded explicitly here.
			fragments.get(currentTab).loadData();
		}
	}
	
	/**
	 * The parameter shadows the field and is only sent to MyOrders as the "currentTab" extra.
	 */
	private void toMyOrders(int currentTab){
		Intent it = new Intent();
		it.putExtra("currentTab", currentTab);
		it.setClass(this, MyOrders.class);
		startActivity(it);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
