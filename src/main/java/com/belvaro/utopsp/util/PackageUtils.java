/*
 * Checks whether a package is installed by asking the PackageManager for its info and treating
 * NameNotFoundException as "not installed"; flags 0 request only basic info.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用安装信息
 */
public class PackageUtils {

	/**
	 * 本机是否安装了 packageName 的应用
	 */
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
