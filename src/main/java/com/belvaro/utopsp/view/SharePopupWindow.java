/*
 * Bottom sheet with four share icons that all report clicks to one caller-supplied listener, so
 * that listener has to tell them apart by view id. The sheet fills the width, wraps its content in
 * height and sits on a tinted background. A finger released above or to the left of the pop_layout
 * panel dismisses it.
 */
package com.belvaro.utopsp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvaro.utopsp.R;

public class SharePopupWindow extends PopupWindow{

	private ImageView mImgView_weixin,mimgView_weixinFriend,mImgView_weibo,mImgView_kongjian;
	private View mMenuView;
		
	/**
	 * layoutID must contain the four icon ids and pop_layout; a missing id makes findViewById
	 * return null and the constructor throw.
	 */
	public SharePopupWindow(int layoutID ,Activity context,View.OnClickListener onclicklistenter){
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layoutID, null);
		mImgView_weixin = (ImageView) mMenuView.findViewById(R.id.imgView_weixin);
		mimgView_weixinFriend = (ImageView) mMenuView.findViewById(R.id.imgView_weixinFriend);
		mImgView_weibo = (ImageView) mMenuView.findViewById(R.id.imgView_weibo);
		mImgView_kongjian = (ImageView) mMenuView.findViewById(R.id.imgView_kongjian);
		mImgView_weixin.setOnClickListener(onclicklistenter);
		mimgView_weixinFriend.setOnClickListener(onclicklistenter);
		mImgView_weibo.setOnClickListener(onclicklistenter);
		mImgView_kongjian.setOnClickListener(onclicklistenter);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.anim.pop_up);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框上方或左侧则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Both edges are read in mMenuView's coordinates, fresh on each touch event.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int left = mMenuView.findViewById(R.id.pop_layout).getLeft();
				int y = (int) event.getY();
				int x = (int) event.getX();
				// Only the top and left edges are checked. With the panel at left 40 and top 500,
				// a release at (20, 600) or at (100, 400) dismisses the sheet, while one at (100,
				// 600) does not.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
					if (x < left) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
	
}
