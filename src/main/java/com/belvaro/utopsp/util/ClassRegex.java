/*
 * Regex validators for form input. Each one uses Pattern.matches, which must match the whole
 * string, so the ^ and $ anchors add nothing.
 */
package com.belvaro.utopsp.util;

import java.util.regex.Pattern;

/**
 * 输入内容的正则校验
 */
public class ClassRegex {

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean getPatternCheckPhoneNum(String str) {
		// The second digit must be 3 to 9, so "12345678901" fails.
		return Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	/**
	 * 只包含字母和数字（密码）
	 */
	public static boolean getPatternLettersAndNumbers(String str) {
		return Pattern.matches("^[A-Za-z0-9]+$", str);
	}

	/**
	 * 非负数，最多两位小数（价格、运费）
	 */
	public static boolean isNumberMaxmum(String str) {
		// Accepts "12", "12.5" and "12.50"; rejects "12.", ".5" and "12.345".
		return Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
	}

	/**
	 * 非负整数（库存）
	 */
	public static boolean IsIntNumber(String str) {
		return Pattern.matches("^\\d+$", str);
	}
}
