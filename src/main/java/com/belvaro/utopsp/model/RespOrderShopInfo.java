/*
 * Response carrying one SPShopOrderVo as its detail payload on top of UTopBaseResp.
 */
package com.belvaro.utopsp.model;

/**
 * 订单详情
 */
public class RespOrderShopInfo extends UTopBaseResp{

	private SPShopOrderVo shopOrder;

	public SPShopOrderVo getShopOrder() {
		return shopOrder;
	}

	public void setShopOrder(SPShopOrderVo shopOrder) {
		this.shopOrder = shopOrder;
	}

}
