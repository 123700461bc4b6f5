/*
 * Switches fragments in one container from a RadioGroup. Only RadioButton children are counted, so
 * the n-th RadioButton maps to fragments.get(n). showTab adds a fragment to the container on its
 * first display and otherwise only shows or hides it. The constructor shows fragment 0 and then
 * registers itself as the group's listener. changeTab switches tabs from code by checking the
 * button, so the normal listener path runs.
 */
package com.belvaro.utopsp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment。The n-th RadioButton of the group (other children are skipped)
 * shows fragments.get(n) in the container; the others are hidden, not removed, so each tab
 * keeps its state.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments; // 一个tab页面对应一个Fragment
	private RadioGroup rgs; // 用于切换tab
	private FragmentActivity fragmentActivity; // Fragment所属的Activity
	private int fragmentContentId; // Activity中所要被替换的区域的id

	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener; // 用于让调用者在切换tab时候增加新的功能

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// 默认显示第一页
		showTab(0);

		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Counts only RadioButtons. For example, with children [RadioButton, divider,
		// RadioButton], the second button gets index 1.
		int index = 0;
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (!(rgs.getChildAt(i) instanceof RadioButton)) {
				continue;
			}
			if (rgs.getChildAt(i).getId() == checkedId) {
				// A checked button past the end of the fragment list changes nothing, and the
				// extra listener is not told.
				if (index < fragments.size()) {
					showTab(index);
					if (null != onRgsExtraCheckedChangedListener) {
						// Called after showTab has committed, so the listener sees the new tab
						// already queued for display.
						onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
					}
				}
				return;
			}
			index++;
		}
	}

	/**
	 * 切换到第index个tab：选中对应的RadioButton，由onCheckedChanged显示Fragment。
	 */
	public void changeTab(int index) {
		RadioButton button = getRadioButton(index);
		if (button == null) {
			return;
		}
		// Checking an already-checked button does not fire onCheckedChanged, so showTab is called
		// directly to make sure the fragment is shown.
		if (button.isChecked()) {
			// 已选中时不会再回调，直接显示
			showTab(index);
		} else {
			rgs.check(button.getId());
		}
	}

	/**
	 * 显示第index个Fragment，隐藏其它的。第一次显示时加入容器。
	 */
	private void showTab(int index) {
		FragmentManager fm = fragmentActivity.getSupportFragmentManager();
		// 先执行还在排队的事务，isAdded()才准确
		fm.executePendingTransactions();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// Committed asynchronously; the next showTab first runs executePendingTransactions, so
		// isAdded is up to date and a fragment is never added twice.
		ft.commit();
	}

	private RadioButton getRadioButton(int index) {
		int n = 0;
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i) instanceof RadioButton) {
				if (n == index) {
					return (RadioButton) rgs.getChildAt(i);
				}
				n++;
			}
		}
		// Also returned for a negative index or one beyond the number of RadioButtons; changeTab
		// then does nothing.
		return null;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * 切换tab额外功能接口
	 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

}
