/*
 * Bottom sheet with four string wheels, each fed by its own array, starting at its given index and
 * showing five rows. Cancel dismisses the sheet. Save runs the caller's listener, which reads the
 * choices through the public wheel fields. A finger released above the pop_layout panel also
 * dismisses the sheet.
 */
package com.belvaro.utopsp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvaro.utopsp.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectHuXingPopupWindow extends PopupWindow {
	
	private Button _btn_cancel , _btn_save;
	/**
	 * Public so that the caller's save listener can read each wheel's getCurrentItem.
	 */
	public WheelView _wheelView_shi,_wheelView_ting,_wheelView_wei,_wheelView_yang;
	private View mMenuView;
		
	/**
	 * layoutID must inflate a view containing the four wheels, btn_save, btn_cancel and
	 * pop_layout; any missing id makes findViewById return null and the constructor throw.
	 */
	public SelectHuXingPopupWindow(int layoutID ,Activity context,String [] str_shi ,
			String [] str_ting,String [] str_wei,
			String[] str_yang,int item_shi,int item_ting,int item_wei,int item_yang,
			View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layoutID, null);
		
		_wheelView_shi = (WheelView) mMenuView.findViewById(R.id.wheelView_shi);
		_wheelView_ting= (WheelView) mMenuView.findViewById(R.id.wheelView_ting);
		_wheelView_wei = (WheelView) mMenuView.findViewById(R.id.wheelView_wei);
		_wheelView_yang = (WheelView) mMenuView.findViewById(R.id.wheelView_yang);
		
		_wheelView_shi.setViewAdapter(new ArrayWheelAdapter<String>(context, str_shi ));
		_wheelView_shi.setVisibleItems(5);
		_wheelView_shi.setCurrentItem(item_shi);
		_wheelView_ting.setViewAdapter(new ArrayWheelAdapter<String>(context, str_ting));
		_wheelView_ting.setVisibleItems(5);
		_wheelView_ting.setCurrentItem(item_ting);
		_wheelView_wei.setViewAdapter(new ArrayWheelAdapter<String>(context, str_wei));
		_wheelView_wei.setVisibleItems(5);
		_wheelView_wei.setCurrentItem(item_wei);
		_wheelView_yang.setViewAdapter(new ArrayWheelAdapter<String>(context, str_yang ));
		_wheelView_yang.setVisibleItems(5);
		_wheelView_yang.setCurrentItem(item_yang);
		
		
		// Save does not dismiss the sheet by itself; the passed listener has to do that if it
		// should close.
		_btn_save = (Button) mMenuView.findViewById(R.id.btn_save);
		_btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		
		
		// 取消按钮
		_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		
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

			public boolean onTouch(View v, MotionEvent event) {

				// Both values are in mMenuView's coordinates. For example, with the panel top at
				// 600, a release at y 300 dismisses the sheet and a release at y 700 keeps it
				// open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including ones
				// that do not dismiss.
				return true;
			}
		});

	}

}
