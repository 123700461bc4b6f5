/*
 * Serializable holder for one refund record: order code and date, the applicant's name, mobile,
 * address and picture, an image list, phase and total fees, the refund amount, reason and state.
 * Every instance field is private and reached through a getter/setter pair that stores or returns
 * the value as is. Nothing is checked, converted or defaulted beyond Java's zero, false and null.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 退款详情
 */
public class Refund implements Serializable{

	/**
	 * Fixed stream version; changing it makes instances serialized under the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String orderDate;
	private String orderCode;
	private int refundId;

	/**
	 * Numeric state kept next to refundStateView; this class never derives one from the other, so
	 * a caller that sets the code must also set the text.
	 */
	private int refundState;
	private String userName;
	private String userMobile;
	private String userImageURL;
	private String userAddress;
	/**
	 * Only collection field; it stays null until setImags is called.
	 */
	private List<String> imags;
	private String phaseName;
	/**
	 * Each fee comes as a plain value and a View twin; the pairs are stored independently, so
	 * updating one never touches the other.
	 */
	private float orderPhaseFee;
	private float orderPhaseFeeView;
	private float orderTotalFee;
	private float orderTotalFeeView;
	
	/**
	 * The refund amount and its View twin follow the same independent-pair rule as the order fees
	 * above.
	 */
	private float refundFee;
	private float refundFeeView;
	private String createAt;
	/** 退款原因*/
	private String refundReason;
	/** 退款状态 中文描述*/
	private String refundStateView;
	/** 退款申请人*/
	private int userId;
	/** 订单状态 中文描述*/
	private String orderStateView;
	
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it are seen by this
	 * object and by any later reader.
	 */
	public List<String> getImags() {
		return imags;
	}
	public void setImags(List<String> imags) {
		this.imags = imags;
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
	public String getRefundReason() {
		return refundReason;
	}
	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public float getOrderTotalFee() {
		return orderTotalFee;
	}
	public void setOrderTotalFee(float orderTotalFee) {
		this.orderTotalFee = orderTotalFee;
	}
	public float getOrderTotalFeeView() {
		return orderTotalFeeView;
	}
	public void setOrderTotalFeeView(float orderTotalFeeView) {
		this.orderTotalFeeView = orderTotalFeeView;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public float getOrderPhaseFee() {
		return orderPhaseFee;
	}
	public void setOrderPhaseFee(float orderPhaseFee) {
		this.orderPhaseFee = orderPhaseFee;
	}
	public float getOrderPhaseFeeView() {
		return orderPhaseFeeView;
	}
	public void setOrderPhaseFeeView(float orderPhaseFeeView) {
		this.orderPhaseFeeView = orderPhaseFeeView;
	}
	
	
}
