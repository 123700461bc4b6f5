/*
 * Adds a list of UtopGoods entries to the UtopBaseQuery fields, storing and returning the list
 * reference as given.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 商品、服务 list
 */
public class ResUtopGoods extends UtopBaseQuery{

	private List<UtopGoods> shopGoodsList;

	public List<UtopGoods> getShopGoodsList() {
		return shopGoodsList;
	}

	public void setShopGoodsList(List<UtopGoods> shopGoodsList) {
		this.shopGoodsList = shopGoodsList;
	}

}
