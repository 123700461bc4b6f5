/*
 * Wraps a single ShopGoodsCommentDetail in a UTopBaseResp subclass; unlike UTopSPOrder and
 * UTopSPContract, it does not implement Serializable.
 */
package com.belvaro.utopsp.model;

public class UtopEvaluationShopDesc extends UTopBaseResp{
   private ShopGoodsCommentDetail shopGoodsCommentDetail;

public ShopGoodsCommentDetail getShopGoodsCommentDetail() {
	return shopGoodsCommentDetail;
}

public void setShopGoodsCommentDetail(ShopGoodsCommentDetail shopGoodsCommentDetail) {
	this.shopGoodsCommentDetail = shopGoodsCommentDetail;
}
   
   
   
}
