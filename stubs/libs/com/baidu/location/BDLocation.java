/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.location;

/**
 * One location fix. Built by LocationClient from android.location.LocationManager.
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private String addrStr;
	private String city;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度（米） */
	public float getRadius() {
		return radius;
	}

	/** 详细地址；仅当 addrType 为 "all" 时有值（没有地址时为空串），否则为 null */
	public String getAddrStr() {
		return addrStr;
	}

	/** 城市；仅当 addrType 为 "all" 时有值（没有地址时为空串），否则为 null */
	public String getCity() {
		return city;
	}

	void setAddress(String addrStr, String city) {
		this.addrStr = addrStr;
		this.city = city;
	}
}
