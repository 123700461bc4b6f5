/*
 * Plain holder for a goods item under a comment: showcase picture, specification, colour, price as
 * a float and goods id, each with a getter and setter and no checks.
 */
package com.belvaro.utopsp.model;

/**
 * 评价的商品
 */
public class CommentGoodsDetail {

	private String goodShowCasePic;// 商品图片
	private String goodsSpecification;
	private String goodsColor;
	/**
	 * A float price, so values such as 0.1 are not held exactly.
	 */
	private float goodsPrice;
	/**
	 * The id is a string here.
	 */
	private String goodsId;

	public String getGoodShowCasePic() {
		return goodShowCasePic;
	}

	public void setGoodShowCasePic(String goodShowCasePic) {
		this.goodShowCasePic = goodShowCasePic;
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

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

}
