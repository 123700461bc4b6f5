/*
 * Settlement line for one stage of a bill: the bill id, settled amount, end date, stage number and
 * name, and float amounts for the stage total, trading fee, counter fee and guarantee fee, all set
 * and read without checks. liquidationCommission alone is a double, so arithmetic that mixes it
 * with the float amounts widens them to double.
 */
package com.belvaro.utopsp.model;

/**
 * 阶段
 *
 */
public class BillQSOther {

	//账单Id
	private String billId;
	//清算金额
	private float liquidationMoney;
	
	//截止日期
	private String endDate;
	//阶段，主辅材阶段
	private int stageNumber;
	//阶段名称
	private String stageName;
	//阶段合计
	private float stageMoney;
	//交易费
	private float tradingMoney;
	//手续费
	private float counterFee;
	
	//担保费
	private float qualityAssurance;
	
	//手续费
	private double liquidationCommission;

	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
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
	/**
	 * The stage number is an int, so it reads as 0 when never set.
	 */
	public int getStageNumber() {
		return stageNumber;
	}
	public void setStageNumber(int stageNumber) {
		this.stageNumber = stageNumber;
	}
	public String getStageName() {
		return stageName;
	}
	public void setStageName(String stageName) {
		this.stageName = stageName;
	}
	public float getStageMoney() {
		return stageMoney;
	}
	public void setStageMoney(float stageMoney) {
		this.stageMoney = stageMoney;
	}
	public float getTradingMoney() {
		return tradingMoney;
	}
	public void setTradingMoney(float tradingMoney) {
		this.tradingMoney = tradingMoney;
	}
	public float getCounterFee() {
		return counterFee;
	}
	public void setCounterFee(float counterFee) {
		this.counterFee = counterFee;
	}
	public float getQualityAssurance() {
		return qualityAssurance;
	}
	public void setQualityAssurance(float qualityAssurance) {
		this.qualityAssurance = qualityAssurance;
	}
	/**
	 * Returns a double while every other amount here is a float; assigning the result to a float
	 * needs an explicit cast and can lose precision.
	 */
	public double getLiquidationCommission() {
		return liquidationCommission;
	}
	public void setLiquidationCommission(double liquidationCommission) {
		this.liquidationCommission = liquidationCommission;
	}
	
	
}
