/*
 * Horizontally scrolling tab row bound to a ViewPager. setViewPager installs an inner listener and
 * builds one equal-weight TextView per adapter page, and tapping a tab turns the pager to that
 * page. Pager scroll callbacks update currentPosition and currentPositionOffset; onDraw uses them
 * to slide an indicator between neighbouring tabs, and scrollToChild uses them to keep the active
 * tab near the left edge. Selection changes recolour the selected tab's text. Each pager event is
 * passed on afterwards to the listener given by setOnPageChangeListener.
 */
package com.belvaro.utopsp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopsp.R;

/**
 * ViewPager的标签栏：标签文字取自adapter的getPageTitle，点击标签切换页面，底部下划线指示当前页。
 * setIndicatorWidth / setTabPaddingLeftRight must be called before setViewPager, which builds
 * the tabs. The strip owns the pager's page listener; callers listen through
 * setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Receives each pager event after the strip has handled it; may be null.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	private int currentPosition = 0;// 指示线所在(左侧)页
	private float currentPositionOffset = 0f;// 滑向下一页的比例 0..1
	private int selectedPosition = 0;// 已选中的页
	/**
	 * Remembers the last pager scroll state so onPageSelected can tell a drag or settle from a
	 * direct jump.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	private Paint rectPaint;
	private int indicatorColor;
	private int underlineColor;
	private int tabTextColor;
	private int selectedTabTextColor;

	private int indicatorHeight;// px
	private int underlineHeight;// px
	private int indicatorWidth = 0;// px，0表示与标签同宽
	private int tabPadding;// 标签左右内边距 px
	private int scrollOffset;// 滚动时当前标签离左边的距离 px
	private int tabTextSize = 15;// sp

	/**
	 * Last value passed to scrollTo, so repeated callbacks with the same target do not scroll
	 * again.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Stretches the tab row to at least the strip's width, so the equal-weight tabs fill it
		// when they fit.
		setFillViewport(true);
		// Lets onDraw run for this view group, which is where the underline and indicator are
		// painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp2px(2);
		underlineHeight = dp2px(1);
		tabPadding = dp2px(20);
		scrollOffset = dp2px(52);

		indicatorColor = getResources().getColor(R.color.app_main_color);
		underlineColor = getResources().getColor(R.color.line_gray);
		tabTextColor = getResources().getColor(R.color.text_main);
		selectedTabTextColor = getResources().getColor(R.color.app_main_color);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager is stored before this check; notifyDataSetChanged then reads the adapter's
		// count and titles.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * 按adapter重新生成标签
	 */
	public void notifyDataSetChanged() {
		// Old tabs are cleared first, so repeated calls never duplicate them.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		selectedPosition = currentPosition;
		updateTabStyles();
		// Deferred with post so that it runs after layout, when the tab's getLeft() reflects its
		// real place in the row.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// 标签平分宽度；放不下时可横向滚动
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			v.setPadding(tabPadding, 0, tabPadding, 0);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		// Does nothing while there are no tabs or when the position is past the last tab.
		if (tabCount == 0 || position >= tabCount) {
			return;
		}
		// Example: a tab whose left edge is at 300 px with offset 60 px, and scrollOffset 52 dp =
		// 156 px at density 3, gives scrollTo(204).
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only the first tab at rest scrolls to its exact left edge; every other target is pulled
		// back by scrollOffset.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing when there is no tab child at currentPosition.
		if (isInEditMode() || tabCount == 0 || currentPosition >= tabCount) {
			return;
		}
		final int height = getHeight();

		// 底部整条细线
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 当前标签下的指示线，滑动时向下一个标签过渡
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend of the tab edges. With offset 0.25, tab 0 at 0..200 and tab 1 at
			// 200..360, the line runs from 50 to 240.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// A fixed width applies only when it is narrower than the blended span, and the line stays
		// centred under that span; otherwise the line keeps the full span.
		if (indicatorWidth > 0 && indicatorWidth < lineRight - lineLeft) {
			float center = (lineLeft + lineRight) / 2f;
			lineLeft = center - indicatorWidth / 2f;
			lineRight = center + indicatorWidth / 2f;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Positions beyond the built tabs are ignored for drawing but are still forwarded to
			// the delegate.
			if (position < tabCount) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// The pixel offset is the fraction times the current tab's width, so the row
				// scrolls in step with the pager.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			// At rest the indicator snaps to the pager's current item and clears any leftover
			// fraction.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				// 没有滑动过程(直接跳页)时在这里移动指示线
				currentPosition = position;
				currentPositionOffset = 0f;
			}
			// Text colours follow selectedPosition at once, even while the indicator is still
			// sliding during a settle.
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	/**
	 * 页面切换的回调(转发ViewPager的事件)
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * 指示线宽度(dp)，0表示与标签同宽
	 */
	public void setIndicatorWidth(int indicatorWidthDp) {
		// Stored in pixels; takes effect on the next draw.
		this.indicatorWidth = dp2px(indicatorWidthDp);
		invalidate();
	}

	/**
	 * 标签左右内边距(dp)
	 */
	public void setTabPaddingLeftRight(int paddingDp) {
		this.tabPadding = dp2px(paddingDp);
		// Applies the new padding to the tabs already built as well.
		updateTabStyles();
	}

	private int dp2px(int dp) {
		// The result is truncated toward zero: 2 dp at density 1.75 is 3.5, which becomes 3 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
