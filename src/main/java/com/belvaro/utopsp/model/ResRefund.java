/*
 * Response that pairs the inherited resCode with a single Refund record.
 */
package com.belvaro.utopsp.model;

/**
 * 退款详情
 */
public class ResRefund extends UTopBaseResp {

	private Refund refund;

	public Refund getRefund() {
		return refund;
	}

	public void setRefund(Refund refund) {
		this.refund = refund;
	}

}
