/*
 * Adds a list of RefundList entries to UtopBaseQuery. The list is stored as given and is null
 * until set.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 商城退款列表
 */
public class UTopSPTuiKuanShop extends UtopBaseQuery {

	private List<RefundList> refundList;

	public List<RefundList> getRefundList() {
		return refundList;
	}

	public void setRefundList(List<RefundList> refundList) {
		this.refundList = refundList;
	}

}
