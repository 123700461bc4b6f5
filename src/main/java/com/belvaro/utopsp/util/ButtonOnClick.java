/*
 * Debounces clicks using one static timestamp shared by every caller.
 */
package com.belvaro.utopsp.util;

/**
 * 防止按钮连续点击
 */
public class ButtonOnClick {

	private static long lastClickTime;// 上次点击的时间

	/**
	 * @return 距上次点击不到 800 毫秒时返回 true
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The timestamp updates on every call, including rejected ones, so tapping every 500 ms
		// keeps returning true.
		lastClickTime = time;
		return timeD >= 0 && timeD < 800;
	}
}
