/*
 * Refund record holding a serial number, the original goods price, the refunded amount and the
 * refund time as text, all plain fields with getters and setters. Nothing ties refundMoney to
 * goodsPrice, so a refund above the price is stored as given.
 */
package com.belvaro.utopsp.model;

public class BillTK {

	//退款流水号
	private String refundSnu;
	//商品原价
	private float goodsPrice;
	//退款金额
	private float refundMoney;
	//退款时间
	private String refundDate;
	
	public String getRefundSnu() {
		return refundSnu;
	}
	public void setRefundSnu(String refundSnu) {
		this.refundSnu = refundSnu;
	}
	public float getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public float getRefundMoney() {
		return refundMoney;
	}
	public void setRefundMoney(float refundMoney) {
		this.refundMoney = refundMoney;
	}
	public String getRefundDate() {
		return refundDate;
	}
	public void setRefundDate(String refundDate) {
		this.refundDate = refundDate;
	}
	
	
}
