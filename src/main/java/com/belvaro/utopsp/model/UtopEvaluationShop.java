/*
 * One entry in the shop's review list: comment id, buyer name and avatar, date, score and text,
 * with plain accessors.
 */
package com.belvaro.utopsp.model;

/**
 * 商城评价
 */
public class UtopEvaluationShop {

	/**
	 * commentId keys an entry here, while the detail type carries orderId instead.
	 */
	private String commentId;
	private String buyerName;
	private String userInfoLogo;
	private String commentDate;
	/**
	 * This is the same kind of float score as ShopGoodsCommentDetail.commentLevel. No range is
	 * enforced, so any float is stored as given.
	 */
	private float commentLevel;// 评分
	private String commentContent;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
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

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

}
