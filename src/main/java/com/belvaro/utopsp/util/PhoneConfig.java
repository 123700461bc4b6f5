/*
 * Reports whether the GPS location provider is enabled in system settings; being enabled does not
 * mean a location fix has been obtained.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 手机设置
 */
public class PhoneConfig {

	/**
	 * GPS 是否打开（和 QTTLocationManager.gpsOpen 相同）
	 */
	public static boolean isGPSOPen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
