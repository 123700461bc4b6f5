/*
 * Holds one page of AfterSaleList entries and inherits its paging counters and result code from
 * UtopBaseQuery.
 */
package com.belvaro.utopsp.model;

import java.util.List;

public class UTopSPShouHouShop extends UtopBaseQuery {

	private List<AfterSaleList> afterSaleList;

	public List<AfterSaleList> getAfterSaleList() {
		return afterSaleList;
	}

	public void setAfterSaleList(List<AfterSaleList> afterSaleList) {
		this.afterSaleList = afterSaleList;
	}
}
