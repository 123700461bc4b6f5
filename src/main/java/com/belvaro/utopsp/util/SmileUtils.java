/*
 * Wraps text in a new Spannable without altering its characters, and maps null to an empty string
 * so callers can always attach spans.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.text.Spannable;

/**
 * 日记、评论内容的表情。应用里没有表情图片，所以表情代码按原文显示，只把文字包成 Spannable；
 * 文字长度不变（DirayEvaluationAdapter 按原文的位置加点击样式）。
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
	}
}
