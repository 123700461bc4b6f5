/*
 * Summarises one order for a response. It holds the order and client codes, customer info, the
 * current phase as both text and a number, the state as both text and a code, refund data, the
 * contract id, the stages in orderPhase, the total fee, the creation time and the community name.
 * Each field is read and written only through its getter and setter. No field is computed, checked
 * or kept in step with another.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;
import java.util.List;

public class UTopSPOrder extends UTopBaseResp implements Serializable {

	private static final long serialVersionUID = 1L;
	private String orderCode;// 订单的code
	private String clientID;// 用户的codeID
	private OrderInfoUserInfo orderInfoUserInfo;// 用户信息
	private String phaseName;// 当前处于几期
	private String stateName;// 当前订单的状态
	/**
	 * Numeric order state held beside stateName; nothing here keeps the code and the text
	 * consistent, so a caller changing one must set the other too.
	 */
	private int orderState;
	private String refundId;  //退款主键
    /**
     * refundFee, phraseFee and orderTotalFee are independent floats; no setter derives one amount
     * from another, and an unset amount reads as 0.0.
     */
    private float refundFee;//退款金额
	/**
	 * nowPhrase is not checked against the size of orderPhase, and an unset value reads as 0.
	 */
	private int nowPhrase; // 当前处在第几期
	private String contractId; // 合同的id
	private float phraseFee; // 当订单处在退款的时候顾主花的钱非其他退款的钱总数
	private List<OrderPhase> orderPhase;// 合同阶段
	private float orderTotalFee;// 订单的总钱数
	private String createTime;// 订单创建的时间
	private String userCommunityName;// 用户所在的小区

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public OrderInfoUserInfo getOrderInfoUserInfo() {
		return orderInfoUserInfo;
	}

	public void setOrderInfoUserInfo(OrderInfoUserInfo orderInfoUserInfo) {
		this.orderInfoUserInfo = orderInfoUserInfo;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public List<OrderPhase> getOrderPhase() {
		return orderPhase;
	}

	/**
	 * Stores the caller's list by reference without a copy; a null list is accepted and returned
	 * as null.
	 */
	public void setOrderPhase(List<OrderPhase> orderPhase) {
		this.orderPhase = orderPhase;
	}

	public float getOrderTotalFee() {
		return orderTotalFee;
	}

	public void setOrderTotalFee(float orderTotalFee) {
		this.orderTotalFee = orderTotalFee;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserCommunityName() {
		return userCommunityName;
	}

	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}

	public int getNowPhrase() {
		return nowPhrase;
	}

	public void setNowPhrase(int nowPhrase) {
		this.nowPhrase = nowPhrase;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public float getPhraseFee() {
		return phraseFee;
	}

	public void setPhraseFee(float phraseFee) {
		this.phraseFee = phraseFee;
	}

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public float getRefundFee() {
		return refundFee;
	}

	public void setRefundFee(float refundFee) {
		this.refundFee = refundFee;
	}

}
