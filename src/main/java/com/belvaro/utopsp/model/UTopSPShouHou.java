/*
 * Describes one after-service record on an order. It holds the record id, the order code, customer
 * info, a numeric state with its display name, the reason text and the creation time. It is a
 * serializable subclass of UTopBaseResp whose fields are set and read only through plain
 * accessors, with no validation.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class UTopSPShouHou extends UTopBaseResp implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String afterServiceId;
	private String orderCode;
	private OrderInfoUserInfo orderInfoUserInfo;
	private String stateName;
	/**
	 * Numeric state kept alongside stateName; the class does not tie the two together, and an
	 * unset state reads as 0.
	 */
	private int afterServiceState;
	private String afterServiceReason;
	/**
	 * The creation time is held as an unparsed String, so whatever format the producer uses passes
	 * through unchanged.
	 */
	private String createTime;

	public String getAfterServiceId() {
		return afterServiceId;
	}

	public void setAfterServiceId(String afterServiceId) {
		this.afterServiceId = afterServiceId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getAfterServiceState() {
		return afterServiceState;
	}

	public void setAfterServiceState(int afterServiceState) {
		this.afterServiceState = afterServiceState;
	}

	public String getAfterServiceReason() {
		return afterServiceReason;
	}

	public void setAfterServiceReason(String afterServiceReason) {
		this.afterServiceReason = afterServiceReason;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public OrderInfoUserInfo getOrderInfoUserInfo() {
		return orderInfoUserInfo;
	}

	public void setOrderInfoUserInfo(OrderInfoUserInfo orderInfoUserInfo) {
		this.orderInfoUserInfo = orderInfoUserInfo;
	}

}
