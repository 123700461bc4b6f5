/*
 * Shows the order list as four swipeable tabs, each an OrdersFragmentA given a type value from -1
 * to 2. onCreate reads the starting tab from the intent, findView sets the title and back button,
 * and initData builds the pager and binds the tab strip to it. A fragment loads its data when its
 * page is selected. The starting tab is selected and loaded once the window first gains focus.
 */
package com.belvaro.utopsp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utopsp.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopsp.fragment.OrdersFragmentA;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.util.DoDate;
import com.belvaro.utopsp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrders extends FragmentActivity {
    /**
     * Constant for type of All
     */
    private static final int TYPE_ALL = -1;
    /**
     * Constant for type of Hot
     */
    private static final int TYPE_HOT = 0;
    /**
     * Constant for type of City
     */
    private static final int TYPE_CITY = 1;
    /**
     * Constant for type of Paint
     */
    private static final int TYPE_PAINT = 2;

    private PagerSlidingTabStrip mPageTabs;
    private ViewPager mPager;
    private QTTFragmentPagerAdapter<OrdersFragmentA> designerPagerAdapter;
    /**
     * Indexed by tab position. onPageSelected and onWindowFocusChanged both look fragments up by
     * that index.
     */
    public List<OrdersFragmentA> fragments = new ArrayList<OrdersFragmentA>();
    /**
     * Tab to open first, taken from the intent extra with 0 as the default. Afterwards it follows
     * the selected page.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warehouse2);

        // Appends an order-manage entry to the application-wide operation log on each creation.
        UILApplication.logOperator.add(new TLog(getResources().getString(R.string.title_order_manage), "140", DoDate.getLocalTime()));

        currentTab = getIntent().getIntExtra("currentTab", 0);
        findView();
        initData();
        UILApplication.getInstance().addActivity(this);
    }


    private void findView() {
        ((TextView) this.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.title_order_manage));
        this.findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyOrders.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initData() {
        String[] mTabTitle = this.getResources().getStringArray(R.array.tab_names_orders);
        mPageTabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        mPageTabs.setTabPaddingLeftRight(0);
        mPager = (ViewPager) this.findViewById(R.id.pager);

        // The order of these adds fixes tab order: position 0 gets TYPE_ALL (-1) and position 3
        // gets TYPE_PAINT (2). Titles from tab_names_orders are matched to the fragments by the
        // same positions.
        fragments.add(new OrdersFragmentA(MyOrders.this, TYPE_ALL));
        fragments.add(new OrdersFragmentA(MyOrders.this, TYPE_HOT));
        fragments.add(new OrdersFragmentA(MyOrders.this, TYPE_CITY));
        fragments.add(new OrdersFragmentA(MyOrders.this, TYPE_PAINT));
        designerPagerAdapter = new QTTFragmentPagerAdapter<OrdersFragmentA>(getSupportFragmentManager(), fragments, mTabTitle);
        mPager.setAdapter(designerPagerAdapter);

        mPageTabs.setViewPager(mPager);
        mPageTabs.setOnPageChangeListener(onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The lookup is bounds-checked. loadData runs on every selection, so returning to a
            // tab reloads it.
            if (position < fragments.size()) {
                if (fragments.get(position) != null) {
                    fragments.get(position).loadData();
                }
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

    /**
     * Ensures the first-focus setup runs once, so later focus changes do not reset the tab.
     */
    boolean isFrist = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs after the window is shown. loadData is also called directly because setting the
        // page that is already current, such as currentTab 0, raises no onPageSelected.
        if (hasFocus && isFrist) {
            isFrist = false;
            mPager.setCurrentItem(currentTab);
            fragments.get(currentTab).loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
