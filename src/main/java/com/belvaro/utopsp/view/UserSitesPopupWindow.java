/*
 * Bottom popup with one wheel over a list of SiteDiarys items, drawn through ArrayWheelAdapter2
 * and opened at the caller's index. The wheel field is public so the caller's save listener can
 * read the chosen position from it. The popup's own code closes it only on a release above
 * pop_layout.
 */
package com.belvaro.utopsp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.SiteDiarys;

import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * Bottom popup with one wheel over the user's sites (village/building), five visible, starting
 * at currentIndex. Save runs the caller's listener and does not dismiss the window here.
 */
public class UserSitesPopupWindow extends PopupWindow {

	private Button _btn_save;
	/**
	 * Public so the save listener can take getCurrentItem as the index into the list that was
	 * passed in.
	 */
	public WheelView _wheelView;
	private View mMenuView;
	private ArrayWheelAdapter2<SiteDiarys> arrayWheelAdapter;

	public UserSitesPopupWindow(int layoutID, Activity context, final List<SiteDiarys> list, int currentIndex, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layoutID, null);
		_wheelView = (WheelView) mMenuView.findViewById(R.id.wheelView_sites);
		arrayWheelAdapter = new ArrayWheelAdapter2<SiteDiarys>(context, list);
		arrayWheelAdapter.setTextColor(Color.argb(255, 51, 51, 51));
		_wheelView.setViewAdapter(arrayWheelAdapter);
		_wheelView.setVisibleItems(5);
		// currentIndex is taken as a position in list, and the wheel starts there.
		_wheelView.setCurrentItem(currentIndex);
		_btn_save = (Button) mMenuView.findViewById(R.id.btn_save);

		// 设置按钮监听
		_btn_save.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// The panel's top is read on each touch, so it reflects the current layout.
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the panel's top dismisses without saving.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event keeps the whole gesture coming here, so the later
				// ACTION_UP is seen.
				return true;
			}
		});

	}

}
