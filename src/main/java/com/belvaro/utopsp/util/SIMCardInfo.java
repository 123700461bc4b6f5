/*
 * Wraps a TelephonyManager, fetched once in the constructor so every call reuses it, to read the
 * line-1 phone number held for the SIM.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡信息
 */
public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 本机号码，可能为 null 或带 "+86"
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}
}
