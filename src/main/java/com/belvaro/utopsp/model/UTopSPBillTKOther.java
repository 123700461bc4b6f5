/*
 * Carries one page of BillTKOther records in refundBillList, with the paging counters and result
 * code inherited from UtopBaseQuery.
 */
package com.belvaro.utopsp.model;

import java.util.List;

public class UTopSPBillTKOther extends UtopBaseQuery {

	private List<BillTKOther> refundBillList;

	public List<BillTKOther> getRefundBillList() {
		return refundBillList;
	}

	/**
	 * The list reference is stored as given and no copy is made, so later changes the caller makes
	 * to the list show through getRefundBillList.
	 */
	public void setRefundBillList(List<BillTKOther> refundBillList) {
		this.refundBillList = refundBillList;
	}

}
