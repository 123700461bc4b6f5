/*
 * Detail view of one shop review: the order it belongs to, the buyer's name and avatar, the shop
 * name, the review text and date, a numeric score, and the reviewed goods as a CommentGoodsDetail.
 */
package com.belvaro.utopsp.model;

/**
 * 商城评价详情
 */
public class ShopGoodsCommentDetail {

	/**
	 * This type is keyed by orderId, whereas UtopEvaluationShop list entries carry commentId.
	 */
	private String orderId;
	private String buyerName;
	private String userInfoLogo;
	private String shopName;
	private String commentContent;
	/**
	 * commentDate is kept as a string exactly as received.
	 */
	private String commentDate;
	/**
	 * commentLevel is a float, so fractional scores such as 4.5 can be stored, and nothing here
	 * limits its range.
	 */
	private float commentLevel;// 评分
	private CommentGoodsDetail commentGoodsDetail;// 评价的商品

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getUserInfoLogo() {
		return userInfoLogo;
	}

	public void setUserInfoLogo(String userInfoLogo) {
		this.userInfoLogo = userInfoLogo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public float getCommentLevel() {
		return commentLevel;
	}

	public void setCommentLevel(float commentLevel) {
		this.commentLevel = commentLevel;
	}

	public CommentGoodsDetail getCommentGoodsDetail() {
		return commentGoodsDetail;
	}

	public void setCommentGoodsDetail(CommentGoodsDetail commentGoodsDetail) {
		this.commentGoodsDetail = commentGoodsDetail;
	}

}
