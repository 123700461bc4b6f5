/*
 * Plain holder for the order behind an after-sale request: code, the user's community name,
 * creation time as text and the order total as a float, each with a getter and setter.
 */
package com.belvaro.utopsp.model;

/**
 * 售后的订单信息
 */
public class AfterServiceOrderInfo {

	private String orderCode;
	private String userCommunityName;// 用户所在的小区
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String createTime;
	private float orderTotalFee;// 订单的总钱数

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getUserCommunityName() {
		return userCommunityName;
	}

	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public float getOrderTotalFee() {
		return orderTotalFee;
	}

	public void setOrderTotalFee(float orderTotalFee) {
		this.orderTotalFee = orderTotalFee;
	}

}
