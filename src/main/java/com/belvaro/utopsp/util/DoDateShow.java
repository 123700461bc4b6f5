/*
 * Turns a millisecond timestamp into a relative Chinese label, falling back to a yyyy-MM-dd date
 * once 30 days have passed.
 */
package com.belvaro.utopsp.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把时间显示成“刚刚”、“N分钟前”这样的相对时间
 */
public class DoDateShow {

	private static final long ONE_MINUTE = 60 * 1000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

	/**
	 * @param time 毫秒时间戳
	 * @return 一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，30天内“N天前”，更早显示日期
	 */
	public static String getTimeElapse(long time) {
		// A timestamp in the future gives a negative elapse, which is below one minute, so it
		// shows as 刚刚.
		long elapse = System.currentTimeMillis() - time;
		if (elapse < ONE_MINUTE) {
			return "刚刚";
		} else if (elapse < ONE_HOUR) {
			// Integer division truncates: 119 seconds shows 1分钟前.
			return elapse / ONE_MINUTE + "分钟前";
		} else if (elapse < ONE_DAY) {
			return elapse / ONE_HOUR + "小时前";
		} else if (elapse < 30 * ONE_DAY) {
			return elapse / ONE_DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
