/*
 * TextFilter subclass that runs the inherited length and decimal trimming, then sends an empty
 * message with what = 1 to the supplied Handler after every text change.
 */
package com.belvaro.utopsp.util;

import android.os.Handler;
import android.text.Editable;
import android.widget.EditText;

/**
 * 价格、运费输入框：和 TextFilter 一样限制长度和两位小数，内容改变后发消息 1 让页面重新计算合计
 */
public class MyTextWatcher extends TextFilter {

	private Handler handler;

	public MyTextWatcher(EditText editText, Handler handler) {
		super(editText);
		this.handler = handler;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		// The message is sent even when TextFilter changed nothing, and the handler must not be
		// null.
		handler.sendEmptyMessage(1);
	}
}
