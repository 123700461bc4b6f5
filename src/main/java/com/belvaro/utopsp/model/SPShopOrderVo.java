/*
 * A shop order as listed for the seller: identifiers, state, buyer contact and address, dates as
 * strings, totals, the goods lines as SPShopOrderDetailVo items, and a selection flag. No field is
 * derived from another, and goodsCount and totalMoney are set independently of the detail list.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 商城订单
 */
public class SPShopOrderVo {

	private String orderId;
	private String orderCode;
	/**
	 * orderState is a boxed Integer, so it can be null when absent, and unboxing a null into an
	 * int throws. orderStateName is the separate text label.
	 */
	private Integer orderState;// 订单状态
	private String orderStateName;
	private String buyerName;// 买家
	private String buyerPhone;
	private String buyerAddress;
	private String zipCode;
	private String userMessage;// 买家留言
	private String userInfoLogo;// 头像
	/**
	 * payDate and updateDate are stored as strings with no parsing or format check.
	 */
	private String payDate;
	private String updateDate;
	private int goodsCount;// 商品数量
	/**
	 * totalMoney and shipFee are separate floats, and whether the total includes shipping is not
	 * fixed here.
	 */
	private float totalMoney;// 总价
	private float shipFee;// 运费
	/**
	 * The name starts with a lower-case s followed by a capital, so the accessors are
	 * getsPShopOrderDetailVoes and setsPShopOrderDetailVoes. Renaming either changes the bean
	 * property name.
	 */
	private List<SPShopOrderDetailVo> sPShopOrderDetailVoes;// 商品
	/**
	 * isSelected holds the edit-state flag. Its accessors are isSelected() and setSelected(), so
	 * bean-style tools see a property named selected, not isSelected.
	 */
	private boolean isSelected;// 是否处于编辑状态

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public String getBuyerAddress() {
		return buyerAddress;
	}

	public void setBuyerAddress(String buyerAddress) {
		this.buyerAddress = buyerAddress;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	public String getUserInfoLogo() {
		return userInfoLogo;
	}

	public void setUserInfoLogo(String userInfoLogo) {
		this.userInfoLogo = userInfoLogo;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}

	public float getShipFee() {
		return shipFee;
	}

	public void setShipFee(float shipFee) {
		this.shipFee = shipFee;
	}

	public List<SPShopOrderDetailVo> getsPShopOrderDetailVoes() {
		return sPShopOrderDetailVoes;
	}

	public void setsPShopOrderDetailVoes(List<SPShopOrderDetailVo> sPShopOrderDetailVoes) {
		this.sPShopOrderDetailVoes = sPShopOrderDetailVoes;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
