package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.BillBaseFragment;
import com.belvaro.utopsp.fragment.BillQSFragmentOther;
import com.belvaro.utopsp.fragment.BillTKFragmentOther;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBill extends FragmentActivity{
		
	     private PagerSlidingTabStrip mPageTabs;
	     private QTTFragmentPagerAdapter<BillBaseFragment> designerPagerAdapter;
	     private ViewPager mPager;
	     private int currentTab = 0;
	 	 public List<BillBaseFragment> fragments = new ArrayList<BillBaseFragment>();
	 	 private String orderCode;
	 	 boolean isFrist = true;//判断是否是第一次加载

	 	 private static final int TYPE_QINGSUAN = 1;
	 	 private static final int TYPE_TUIKUAN = 2;
	 	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warehouse2);
		
		orderCode = getIntent().getStringExtra("orderCode");
		findView();
		if(!TextUtils.isEmpty(orderCode))initData();
		UILApplication.getInstance().addActivity(this);
	}
	
	private void findView() {
		TextView _txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(getResources().getString(R.string.title_bill));
		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener(){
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
		 String[] mTabTitle = getResources().getStringArray(R.array.tab_names_qstk);
		 mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		 mPageTabs.setIndicatorWidth(70);
		 mPager = (ViewPager) findViewById(R.id.pager);
		 fragments.add(new BillQSFragmentOther(MyBill.this, TYPE_QINGSUAN,orderCode));
		 fragments.add(new BillTKFragmentOther(MyBill.this, TYPE_TUIKUAN,orderCode));//退单申请项目
		 designerPagerAdapter = new QTTFragmentPagerAdapter<BillBaseFragment>(getSupportFragmentManager(),fragments,mTabTitle);
		 mPager.setAdapter(designerPagerAdapter);
		 mPageTabs.setViewPager(mPager);
		 mPageTabs.setOnPageChangeListener(onPageChangeListener);
		 
	}
	 private ViewPager.OnPageChangeListener onPageChangeListener  = new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageSelected(int position) {
				if(position<fragments.size()){
					if(fragments.get(position)!=null){
						fragments.get(position).loadData();
					}
					currentTab = position;
				}
			}
		};
		
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if(hasFocus){
				//未初始化时（无订单号）不加载
				if(isFrist && mPager!=null){
					isFrist = false;
					mPager.setCurrentItem(currentTab);
					fragments.get(currentTab).loadData();
				}
			}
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
