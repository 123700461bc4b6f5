/*
 * Response that extends UTopBaseResp with one after-sale detail object, held as an AfterSaleList
 * and passed through unchanged.
 */
package com.belvaro.utopsp.model;

/**
 * 售后
 *
 */
public class RespAfterSale extends UTopBaseResp{

	private AfterSaleList shopAfterSalerDetail;

	public AfterSaleList getShopAfterSalerDetail() {
		return shopAfterSalerDetail;
	}

	public void setShopAfterSalerDetail(AfterSaleList shopAfterSalerDetail) {
		this.shopAfterSalerDetail = shopAfterSalerDetail;
	}


}
