/*
 * Describes one refund request together with the customer it belongs to. It holds a numeric refund
 * state and its display text, the creation time, the user's id, name, mobile number and image URL,
 * the phase name, the order code, two refund amounts and an order-state description. It is a
 * serializable UTopBaseResp subclass with plain accessors and no checks.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class UTopSPTuiKuan extends UTopBaseResp implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * The refund id is an int here while UTopSPOrder keeps its refundId as a String, so moving the
	 * value between the two needs a conversion; an unset id reads as 0.
	 */
	private int refundId;// 退款的ID
	/**
	 * refundState and refundStateView are set separately, and nothing keeps the code and the text
	 * in step.
	 */
	private int refundState;// 退款的状态
	private String refundStateView;//退款的状态描述
	/**
	 * Kept as a String with no parsing or format check.
	 */
	private String createAt;// 退款的创建时间
	private String userImageURL;// 用户的图像URL
	private String  phaseName;// 第几期
	private int userId;// 用户的ID
	private String userName;// 用户的姓名
	private String userMobile; // 用户的手机号
	private String orderCode; //订单的编号
	/**
	 * refundFee and refundFeeView are independent floats; neither setter computes one from the
	 * other.
	 */
	private float refundFee; // 订单的退款的金额
	private float refundFeeView;// 当前退款的金额
	private String orderStateView;// 订单的状态描述
	
	public int getRefundId() {
		return refundId;
	}

	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}

	public String getRefundStateView() {
		return refundStateView;
	}

	public void setRefundStateView(String refundStateView) {
		this.refundStateView = refundStateView;
	}

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public float getRefundFee() {
		return refundFee;
	}

	public void setRefundFee(float refundFee) {
		this.refundFee = refundFee;
	}

	public float getRefundFeeView() {
		return refundFeeView;
	}

	public void setRefundFeeView(float refundFeeView) {
		this.refundFeeView = refundFeeView;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	public String getOrderStateView() {
		return orderStateView;
	}

	public void setOrderStateView(String orderStateView) {
		this.orderStateView = orderStateView;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserImageURL() {
		return userImageURL;
	}

	public void setUserImageURL(String userImageURL) {
		this.userImageURL = userImageURL;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
}
