/*
 * Holds one ad's banner image address, read and written through plain accessors.
 */
package com.belvaro.utopsp.model;

/**
 * 广告
 */
public class Ad {

	private String bannerUrl;// 广告图片地址

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

}
