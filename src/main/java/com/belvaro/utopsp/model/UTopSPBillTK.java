/*
 * Adds a list of BillTK entries, exposed as orderRefundList, to UtopBaseQuery; it stays null until
 * set.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 *退款
 *
 */
public class UTopSPBillTK extends UtopBaseQuery{
	
	private List<BillTK> orderRefundList;

	public List<BillTK> getOrderRefundList() {
		return orderRefundList;
	}

	public void setOrderRefundList(List<BillTK> orderRefundList) {
		this.orderRefundList = orderRefundList;
	}

	
	
	
	
}
