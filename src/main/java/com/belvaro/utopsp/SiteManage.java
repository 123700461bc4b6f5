/*
 * Shows site management as two swipeable tabs, each backed by a SiteManageFragment built with a
 * status flag. Data loads lazily: the starting tab (from the "currentTab" extra) loads on the
 * first window focus, and each later tab loads when it is selected. An event-bus message tagged
 * "siteManageReLoad" refreshes both fragments. The back arrow posts "mainFragmentReLoad" before
 * finishing. Registration with the bus spans onCreate to onDestroy.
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
import com.belvaro.utopsp.fragment.SiteManageFragment;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 仓库管理
 */
public class SiteManage extends FragmentActivity {

    // 上线、下线标识
    private int ONLINE = 1;
    /**
     * Passed to the fragment constructors: index 0 gets ONLINE (1) and index 1 gets OFFLINE (0).
     */
    private int OFFLINE = 0;
    // 中间部分
    private ViewPager mPager;
    private PagerSlidingTabStrip mPageTabs;
    // list
    public List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private QTTFragmentPagerAdapter<BaseFragment> designerPagerAdapter;



    /**
     * Must be 0 or 1, the only indexes in fragments; any other extra makes fragments.get throw on
     * first focus.
     */
    private int currentTab = 0;// 记录当前第几个Tab

    /**
     * Set false on the first focus so that later focus gains do not reload.
     */
    private boolean isFrist = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warehouse2);
        // 当前浏览的是第几页
        currentTab = getIntent().getIntExtra("currentTab", 0);
        findView();
        initData();
        // 注册广播
        EventBus.getDefault().register(this);
        UILApplication.getInstance().addActivity(this);
    }

    /**
     * 对象初始化
     */
    private void findView() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getResources().getString(R.string.title_site_manage));
        View imageView_back = findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posted before finish so a subscriber of "mainFragmentReLoad" can reload; the
                // system back key does not post it.
                EventBus.getDefault().post("refresh", "mainFragmentReLoad");
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
       String[] mTabTitle = getResources().getStringArray(R.array.tab_site_manage);
        mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPageTabs.setIndicatorWidth(70);
        mPager = (ViewPager) findViewById(R.id.pager);
        // The insertion order must match the order of the tab_site_manage titles, because the
        // adapter pairs them by index.
        fragments.add(new SiteManageFragment(SiteManage.this, ONLINE));
        fragments.add(new SiteManageFragment(SiteManage.this, OFFLINE));
        designerPagerAdapter = new QTTFragmentPagerAdapter<BaseFragment>(getSupportFragmentManager(), fragments, mTabTitle);
        mPager.setAdapter(designerPagerAdapter);
        //绑定
        mPageTabs.setViewPager(mPager);
        //监听
        mPageTabs.setOnPageChangeListener(onPageChangeListener);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 在执行完onCreat后加载数据,并将其设为true避免重复加载
        if (hasFocus && isFrist) {
            isFrist = false;
            // Deferred to the first focus instead of onCreate, so the pager and its fragments
            // already exist when loadData runs.
            mPager.setCurrentItem(currentTab);
            fragments.get(currentTab).loadData();
        }
    }

    /**
     * viewpage 监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Bounds check keeps an out-of-range position from reaching fragments.get; currentTab
            // is updated only for valid positions.
            if (position < fragments.size()) {
                if ( fragments.get(position)!=null){
                    fragments.get(position).loadData();
                }
                currentTab = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * 重新加载数据
     *
     * @param what
     */
    @Subscriber(tag = "siteManageReLoad")
    private void updateUserWithTag(String what) {
        // The cast holds because initData adds only SiteManageFragment instances. refresh clears
        // data and reloads each page from page 1.
        for (BaseFragment baseFragment : fragments) {
            ((SiteManageFragment)baseFragment).hasCome  = true;
            // hasCome is set before refresh, so the fragment sees the flag while reloading.
            baseFragment.refresh();
        }
    }

    /**
     * 友盟
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate; after this no tagged events reach the activity.
        super.onDestroy();
        // 注销广播
        EventBus.getDefault().unregister(this);
    }
}
