/*
 * One sellable goods or service variant: its detail id, image, spec, colour, price and promotional
 * price, stock, review opinion and status, the parent ShopGoods identity, and a selection flag.
 */
package com.belvaro.utopsp.model;

/**
 * 商品、服务
 */
public class UtopGoods {

	private String goodsDetailId;
	private String goodsUrl;
	private String goodsSpecification;// 规格
	private String goodsColor;
	/**
	 * goodsPrice and goodsProPrice are independent floats, and no rule here keeps the promotional
	 * price at or below the regular one.
	 */
	private float goodsPrice;// 价格
	private float goodsProPrice;// 促销价
	/**
	 * goodsCount here is stock, whereas in SPShopOrderDetailVo the same name is the ordered
	 * quantity.
	 */
	private int goodsCount;// 库存
	private String goodsReason;// 审核意见
	private String goodsStatus;// 商品状态
	/**
	 * shopGoods holds the shared id, name and logo. It is null until set, so
	 * getShopGoods().getGoodsName() throws on an unset variant.
	 */
	private ShopGoods shopGoods;
	/**
	 * The accessors are isSelected() and setSelected(), so the bean property is named selected.
	 */
	private boolean isSelected;// 是否处于编辑状态

	public String getGoodsDetailId() {
		return goodsDetailId;
	}

	public void setGoodsDetailId(String goodsDetailId) {
		this.goodsDetailId = goodsDetailId;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getGoodsSpecification() {
		return goodsSpecification;
	}

	public void setGoodsSpecification(String goodsSpecification) {
		this.goodsSpecification = goodsSpecification;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public float getGoodsProPrice() {
		return goodsProPrice;
	}

	public void setGoodsProPrice(float goodsProPrice) {
		this.goodsProPrice = goodsProPrice;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsReason() {
		return goodsReason;
	}

	public void setGoodsReason(String goodsReason) {
		this.goodsReason = goodsReason;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public ShopGoods getShopGoods() {
		return shopGoods;
	}

	public void setShopGoods(ShopGoods shopGoods) {
		this.shopGoods = shopGoods;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
