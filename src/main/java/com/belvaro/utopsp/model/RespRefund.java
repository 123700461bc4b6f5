/*
 * Response adding a single RefundList payload to UTopBaseResp; it stays null until setRefundDetail
 * runs.
 */
package com.belvaro.utopsp.model;

/**
 * 售后 退款详情
 */
public class RespRefund extends UTopBaseResp{
	
	private RefundList refundDetail;

	public RefundList getRefundDetail() {
		return refundDetail;
	}

	public void setRefundDetail(RefundList refundDetail) {
		this.refundDetail = refundDetail;
	}

}
