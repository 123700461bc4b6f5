/*
 * Adds a list of BillQS entries, named orderBillList, to UtopBaseQuery and returns the same list
 * reference.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 *完成账单
 *
 */
public class UTopSPBillQS extends UtopBaseQuery{
	
	private List<BillQS> orderBillList;
	
	public List<BillQS> getOrderBillList() {
		return orderBillList;
	}

	public void setOrderBillList(List<BillQS> orderBillList) {
		this.orderBillList = orderBillList;
	}

	
	

}
