/*
 * A RadioButton subclass that adds no behaviour; each constructor only passes its arguments to
 * RadioButton, so it acts exactly like the base class.
 */
package com.belvaro.utopsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部导航"我的"tab的RadioButton(activity_main tab_rb_d)。
 */
public class MsgRadioBtn extends RadioButton {

	public MsgRadioBtn(Context context) {
		super(context);
	}

	public MsgRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgRadioBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
