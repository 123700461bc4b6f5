/*
 * Response extending UTopBaseResp that carries the ad list; getAds returns null until the list is
 * set.
 */
package com.belvaro.utopsp.model;

import java.util.ArrayList;

/**
 * 广告
 */
public class AdInfo extends UTopBaseResp {

	private ArrayList<Ad> ads;// 广告列表

	public ArrayList<Ad> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ad> ads) {
		this.ads = ads;
	}

}
