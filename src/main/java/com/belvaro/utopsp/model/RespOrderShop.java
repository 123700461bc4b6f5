/*
 * Adds a list of SPShopOrderVo entries to UtopBaseQuery and hands the same list reference back
 * from its getter.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 订单list
 */
public class RespOrderShop extends UtopBaseQuery{

	private List<SPShopOrderVo> orderList;

	public List<SPShopOrderVo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<SPShopOrderVo> orderList) {
		this.orderList = orderList;
	}

}
