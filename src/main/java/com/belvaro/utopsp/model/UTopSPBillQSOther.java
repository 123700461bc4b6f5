/*
 * Same shape as UTopSPBillQS but holds BillQSOther entries under orderInfoBillList, stored and
 * returned without copying.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 *完成其余账单
 *
 */
public class UTopSPBillQSOther extends UtopBaseQuery{
	
	private List<BillQSOther> orderInfoBillList;

	public List<BillQSOther> getOrderInfoBillList() {
		return orderInfoBillList;
	}

	public void setOrderInfoBillList(List<BillQSOther> orderInfoBillList) {
		this.orderInfoBillList = orderInfoBillList;
	}
	
	
	
	
}
