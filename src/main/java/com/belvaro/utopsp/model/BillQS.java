/*
 * Holds one settlement record: a serial number, several float money amounts and an end date as
 * text, with plain getters and setters. The class does not compute liquidationMoney from the other
 * amounts or check it against them; it returns whatever the caller set.
 */
package com.belvaro.utopsp.model;

public class BillQS {

	//清算流水号
	private String billSnu;
	//订单成交总额
	private float orderMoney;
	//电子合同商交易服务费
	private float orderDealMoney;
	//支付渠道费
	private float fee; 
	//手续费
	private float liquidationCommission; 
	//清算金额合计
	private float liquidationMoney;
	//截止日期
	private String endDate;
	
	
	public String getBillSnu() {
		return billSnu;
	}
	public void setBillSnu(String billSnu) {
		this.billSnu = billSnu;
	}
	/**
	 * Amounts are float, which keeps about seven significant digits, so an amount set as
	 * 123456.78f is actually stored as 123456.78125.
	 */
	public float getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(float orderMoney) {
		this.orderMoney = orderMoney;
	}
	public float getOrderDealMoney() {
		return orderDealMoney;
	}
	public void setOrderDealMoney(float orderDealMoney) {
		this.orderDealMoney = orderDealMoney;
	}
	public float getFee() {
		return fee;
	}
	public void setFee(float fee) {
		this.fee = fee;
	}
	public float getLiquidationCommission() {
		return liquidationCommission;
	}
	public void setLiquidationCommission(float liquidationCommission) {
		this.liquidationCommission = liquidationCommission;
	}
	public float getLiquidationMoney() {
		return liquidationMoney;
	}
	public void setLiquidationMoney(float liquidationMoney) {
		this.liquidationMoney = liquidationMoney;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	
}
