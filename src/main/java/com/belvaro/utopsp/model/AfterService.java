/*
 * Plain data holder for one after-sales record: an id, a reason, a numeric state with a separate
 * display name, the creation time as text, a list of proof images, and nested order and user info
 * objects. Getters return the stored references themselves, so a caller that changes the returned
 * list or a nested object changes this record too. Nothing links afterServiceState to
 * afterServiceStateName, so callers must set both to keep them consistent.
 */
package com.belvaro.utopsp.model;

import java.util.List;

public class AfterService {

	private String afterServiceId;
	 
	private String afterServiceReason;//售后理由
	
	/**
	 * Primitive int, so a state that was never set reads as 0, not null.
	 */
	private int afterServiceState;//售后状态
	
	private String afterServiceStateName;//售后状态名称

	/**
	 * Null until setProofCharts is called; the setter keeps the given list as is, without copying
	 * it.
	 */
	private List<UserImage> proofCharts;

	private String afterCreateTime;//售后创建时间
	
	private AfterServiceOrderInfo afterServiceOrderInfo;//售后对应的订单信息
	
	private OrderInfoUserInfo orderInfoUserInfo;//用户信息

	public String getAfterCreateTime() {
		return afterCreateTime;
	}

	public void setAfterCreateTime(String afterCreateTime) {
		this.afterCreateTime = afterCreateTime;
	}
	
	
	public List<UserImage> getProofCharts() {
		return proofCharts;
	}

	public void setProofCharts(List<UserImage> proofCharts) {
		this.proofCharts = proofCharts;
	}

	public String getAfterServiceId() {
		return afterServiceId;
	}

	public void setAfterServiceId(String afterServiceId) {
		this.afterServiceId = afterServiceId;
	}

	public String getAfterServiceReason() {
		return afterServiceReason;
	}

	public void setAfterServiceReason(String afterServiceReason) {
		this.afterServiceReason = afterServiceReason;
	}

	public int getAfterServiceState() {
		return afterServiceState;
	}

	public void setAfterServiceState(int afterServiceState) {
		this.afterServiceState = afterServiceState;
	}

	public String getAfterServiceStateName() {
		return afterServiceStateName;
	}

	public void setAfterServiceStateName(String afterServiceStateName) {
		this.afterServiceStateName = afterServiceStateName;
	}

	public AfterServiceOrderInfo getAfterServiceOrderInfo() {
		return afterServiceOrderInfo;
	}

	public void setAfterServiceOrderInfo(AfterServiceOrderInfo afterServiceOrderInfo) {
		this.afterServiceOrderInfo = afterServiceOrderInfo;
	}

	public OrderInfoUserInfo getOrderInfoUserInfo() {
		return orderInfoUserInfo;
	}

	public void setOrderInfoUserInfo(OrderInfoUserInfo orderInfoUserInfo) {
		this.orderInfoUserInfo = orderInfoUserInfo;
	}
	
	
}
