/*
 * One goods line of a shop order, holding id, name, image URL, spec, colour, quantity and three
 * prices as plain fields.
 */
package com.belvaro.utopsp.model;

/**
 * 商城订单的商品
 */
public class SPShopOrderDetailVo {

	private String goodsId;
	private String goodsName;
	private String goodsUrl;
	private String goodsModel;// 规格
	private String goodsColor;
	/**
	 * goodsCount is an int that reads 0 until set, and nothing here ties it to the prices.
	 */
	private int goodsCount;
	/**
	 * Prices are float, so amounts like 0.1 are not exact, and sums over several lines can drift
	 * by small fractions.
	 */
	private float goodsPrice;// 价格
	private float goodsOriginalPrice;// 原价
	/**
	 * goodsPriceEdit is kept apart from goodsPrice and goodsOriginalPrice. No method here copies
	 * one into another, so a caller must choose which one to show or send.
	 */
	private float goodsPriceEdit;// 修改后的价格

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

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(String goodsModel) {
		this.goodsModel = goodsModel;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public float getGoodsOriginalPrice() {
		return goodsOriginalPrice;
	}

	public void setGoodsOriginalPrice(float goodsOriginalPrice) {
		this.goodsOriginalPrice = goodsOriginalPrice;
	}

	public float getGoodsPriceEdit() {
		return goodsPriceEdit;
	}

	public void setGoodsPriceEdit(float goodsPriceEdit) {
		this.goodsPriceEdit = goodsPriceEdit;
	}

}
