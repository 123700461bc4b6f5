/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Result of a reverse geocode.
 */
public class ReverseGeoCodeResult extends SearchResult {

	/** 地址结构，缺少的部分为空串 */
	public static class AddressComponent {
		public String district;
		public String street;
		public String streetNumber;
	}

	private AddressComponent addressDetail;

	public ReverseGeoCodeResult() {
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	void setAddressDetail(AddressComponent addressDetail) {
		this.addressDetail = addressDetail;
	}
}
