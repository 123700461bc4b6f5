/*
 * Response adding one UtopSellingInfo payload, stored as shopInfo, to the UTopBaseResp fields.
 */
package com.belvaro.utopsp.model;

/**
 * 商城 - 卖家信息
 */
public class RespSellingInfo extends UTopBaseResp{

	private UtopSellingInfo shopInfo;

	public UtopSellingInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(UtopSellingInfo shopInfo) {
		this.shopInfo = shopInfo;
	}
}
