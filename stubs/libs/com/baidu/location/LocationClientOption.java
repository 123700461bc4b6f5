/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.location;

/**
 * Location request options. The stand-in uses scanSpan and addrType; the other settings are kept
 * only (the fix is always the last known GPS, else network, location).
 */
public class LocationClientOption {

	/** 定位模式（SDK 中的拼写） */
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	String coorType = "gcj02";
	/** 定位间隔（毫秒），小于 1000 时只定位一次 */
	int scanSpan;
	String addrType = "";
	boolean ignoreCacheException;
	LocationMode locationMode = LocationMode.Hight_Accuracy;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" 表示需要地址信息 */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
		this.ignoreCacheException = ignoreCacheException;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
