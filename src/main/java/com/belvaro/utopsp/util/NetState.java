/*
 * Singleton that reports whether the active network is Wi-Fi or mobile and also connected. It
 * takes the connectivity service from the UILApplication instance, so callers pass no Context.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvaro.utopsp.UILApplication;

/**
 * 当前网络状态
 */
public class NetState {

	private static NetState instance;

	public static synchronized NetState getInstance() {
		if (instance == null) {
			instance = new NetState();
		}
		return instance;
	}

	/**
	 * wifi 是否已连接
	 */
	public boolean isWifiState() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 手机网络是否已连接
	 */
	public boolean isGprsState() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private boolean isConnected(int type) {
		ConnectivityManager cm = (ConnectivityManager) UILApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked. With both Wi-Fi and mobile up, whichever one the
		// system marks active wins, and the other type reports false.
		return info != null && info.getType() == type && info.isConnected();
	}
}
