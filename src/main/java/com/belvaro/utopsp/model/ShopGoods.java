/*
 * Basic goods identity (id, name and logo URL) held as strings and embedded in UtopGoods through
 * its shopGoods field.
 */
package com.belvaro.utopsp.model;

/**
 * 商品基本信息
 */
public class ShopGoods {

	private String goodsId;
	private String goodsName;
	private String goodsLogoUrl;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsLogoUrl() {
		return goodsLogoUrl;
	}

	public void setGoodsLogoUrl(String goodsLogoUrl) {
		this.goodsLogoUrl = goodsLogoUrl;
	}

}
