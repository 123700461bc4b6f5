/*
 * Stand-in for android-wheel (kankan.wheel.widget), written for this project: a small wheel that
 * shows visibleItems rows of adapter items, the current one in the middle, and changes the current
 * item by vertical drag (snapping to the nearest row) or by a tap on a row.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

	/** 默认可见行数，同 android-wheel */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 没有条目时的行高（dp） */
	private static final int DEF_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private int currentItem = 0;

	/** 行高缓存，0 表示需要重新测量 */
	private int itemHeight = 0;
	/** 拖动中的偏移（像素），正值表示内容向下移 */
	private float scrollOffset = 0;
	private float lastY;
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** 复用的条目 View */
	private View convertView;

	private final Paint centerPaint = new Paint();
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xCCFFFFFF, 0x00FFFFFF });
	private final GradientDrawable bottomShadow = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xCCFFFFFF, 0x00FFFFFF });

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		centerPaint.setColor(0x14000000);
		centerPaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * Unlike android-wheel, which registers a data set observer on the adapter, this stub watches
	 * nothing, so later changes to the adapter's items show only after setViewAdapter is called
	 * again.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		convertView = null;
		itemHeight = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 越界的下标被忽略（非循环滚轮） */
	public void setCurrentItem(int index) {
		// This stub has no cyclic mode, unlike android-wheel's setCyclic, so an out-of-range index
		// is always dropped and never wrapped around.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scrollOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	/** 当前条目变化时通知（setCurrentItem 与拖动都会触发） */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		if (old != index) {
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View getItemView(int index) {
		View view = viewAdapter.getItem(index, convertView, null);
		if (view != null) {
			convertView = view;
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			if (getItemsCount() > 0) {
				View view = getItemView(currentItem < getItemsCount() ? currentItem : 0);
				if (view != null) {
					int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					view.measure(spec, spec);
					itemHeight = view.getMeasuredHeight();
				}
			}
			if (itemHeight <= 0) {
				itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		int count = getItemsCount();
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < count; i++) {
			View view = getItemView(i);
			if (view != null) {
				view.measure(spec, spec);
				maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
			}
		}
		int width = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int h = getItemHeight();
		float centerTop = (top + bottom) / 2f - h / 2f;

		// 当前行的高亮背景
		canvas.drawRect(left, centerTop, right, centerTop + h, centerPaint);

		int count = getItemsCount();
		if (count > 0) {
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			int half = visibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= count) {
					continue;
				}
				View view = getItemView(index);
				if (view == null) {
					continue;
				}
				view.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				view.layout(0, 0, right - left, h);
				canvas.save();
				canvas.translate(left, centerTop + i * h + scrollOffset);
				view.draw(canvas);
				canvas.restore();
			}
			canvas.restore();
		}

		// 上下渐隐，突出中间的当前行
		int shadowHeight = (int) centerTop - top;
		if (shadowHeight > 0) {
			topShadow.setBounds(left, top, right, top + shadowHeight);
			topShadow.draw(canvas);
			bottomShadow.setBounds(left, bottom - shadowHeight, right, bottom);
			bottomShadow.draw(canvas);
		}
		canvas.drawLine(left, centerTop, right, centerTop, linePaint);
		canvas.drawLine(left, centerTop + h, right, centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		int h = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		// A drag moves the rows only while the finger moves and snaps back on release; unlike
		// android-wheel, there is no fling or animated scroll, and no scrolling listeners are
		// notified.
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				scrollOffset += event.getY() - lastY;
				// 偏移超过半行就换到相邻条目
				while (scrollOffset > h / 2f && currentItem > 0) {
					changeCurrentItem(currentItem - 1);
					scrollOffset -= h;
				}
				while (scrollOffset < -h / 2f && currentItem < getItemsCount() - 1) {
					changeCurrentItem(currentItem + 1);
					scrollOffset += h;
				}
				scrollOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollOffset));
				invalidate();
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// 点击某一行：选中该行
				float center = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
				int rows = Math.round((event.getY() - center) / h);
				int index = currentItem + rows;
				if (index >= 0 && index < getItemsCount()) {
					changeCurrentItem(index);
				}
			}
			scrollOffset = 0;
			dragging = false;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			dragging = false;
			invalidate();
			break;
		}
		return true;
	}
}
