/*
 * Formats the current time with a fixed default pattern or a caller-supplied one, or returns just
 * the current year.
 */
package com.belvaro.utopsp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 当前时间
 */
public class DoDate {

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss（操作日志的 createDate）
	 */
	public static String getLocalTime() {
		// A new SimpleDateFormat is built per call, so no instance is shared, since
		// SimpleDateFormat is not thread-safe. The default time zone and locale apply.
		return getLocalTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * 用指定格式格式化当前时间
	 */
	public static String getLocalTime(SimpleDateFormat simpleDateFormat) {
		return simpleDateFormat.format(new Date());
	}

	/**
	 * 当前年份，如 "2015"
	 */
	public static String getDateForYEAR() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}
}
