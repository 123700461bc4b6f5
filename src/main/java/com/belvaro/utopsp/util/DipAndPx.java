/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncation to round: 3 dp at
 * density 1.5 gives (int) 5.0 = 5.
 */
package com.belvaro.utopsp.util;

import android.content.Context;

/**
 * dp 和 px 的转换
 */
public class DipAndPx {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
