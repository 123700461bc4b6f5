/*
 * Wraps one Baidu LocationClient that is configured once, when the lazily created singleton is
 * first built. startLocation checks that the GPS provider is on, swaps in the caller's listener
 * and starts the client. stopLocation unregisters that listener and stops the client. The nested
 * abstract listener copies the longitude and latitude of each fix that carries a city name into
 * ProjectConfig, so subclasses that override onReceiveLocation need to call super to keep those
 * values updated.
 */
package com.belvaro.utopsp.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvaro.config.ProjectConfig;
import com.belvaro.utopsp.UILApplication;

public class QTTLocationManager {

	/**
	 * Created on the first getInstance call; every caller shares it, and so shares one client and
	 * one current listener.
	 */
	private static QTTLocationManager instance = null;

	private LocationClient locationClient = null;
	/**
	 * The listener now registered on the client; it is kept so it can be unregistered before a
	 * replacement is added or when location stops.
	 */
	private BDLocationListener listener;
	private LocationClientOption clientOption;

	private QTTLocationManager() {
		this.initWithContext();
	}

	public static QTTLocationManager getInstance() {
		if (instance == null) {
			instance = new QTTLocationManager();
		}
		return instance;
	}

	// 初始化定位客户端
	private void initWithContext() {
		// Every option is applied before the client is built, so fixes from the first start
		// already use them.
		clientOption = new LocationClientOption();
		clientOption.setOpenGps(true); // 打开GPS
		clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		clientOption.setAddrType("all");
		clientOption.setCoorType("bd09ll");
		clientOption.setScanSpan(1000); // 设置定位间隔

		locationClient = new LocationClient(UILApplication.getInstance(),
				clientOption);
		locationClient.setLocOption(clientOption);
	}

	/**
	 * Returns -1 after a toast when the GPS provider is off, otherwise 1. It also returns 1 when
	 * the client is already started; in that case the passed listener is not registered and the
	 * earlier one keeps receiving fixes. The method is synchronized, so concurrent start calls
	 * cannot interleave the listener swap.
	 */
	public synchronized int startLocation(BDLocationListener listener) {
		if (!this.gpsOpen()) {
			Toast.makeText(UILApplication.getInstance(), "GPS未开启;不能准确定位",
					Toast.LENGTH_SHORT).show();
			return -1;
		}
		if (this.locationClient != null && !this.locationClient.isStarted()) {
			// 先注销旧的监听
			if (this.listener != null) {
				this.locationClient.unRegisterLocationListener(this.listener);
			}
			this.listener = listener;
			this.locationClient.registerLocationListener(listener);
			this.locationClient.start();
		}

		return 1;
	}

	/**
	 * GPS is open
	 * 
	 * @return whether the GPS provider is enabled
	 */
	protected boolean gpsOpen() {
		LocationManager locationManager = (LocationManager) UILApplication
				.getInstance().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so having only network location enabled still makes
		// startLocation refuse.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void stopLocation() {
		// Does nothing unless the client is running. Clearing the field means the next
		// startLocation will not unregister the same listener a second time.
		if (this.locationClient != null && this.locationClient.isStarted()) {
			// 注销监听并停止定位
			if (this.listener != null) {
				this.locationClient.unRegisterLocationListener(this.listener);
			}
			this.listener = null;
			this.locationClient.stop();
		}
	}

	public static abstract class BDLocationListener implements
			com.baidu.location.BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix, or one with an empty city, is ignored, so the stored coordinates keep
			// their last good values.
			if (location != null
					&& !TextUtils.isEmpty(location.getCity())) {
				ProjectConfig.getInstence().setUserLongitude(
						location.getLongitude());
				ProjectConfig.getInstence().setUserLatitude(
						location.getLatitude());
			}
		}
	}
}
