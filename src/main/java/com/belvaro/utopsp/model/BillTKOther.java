/*
 * Refund entry tied to one stage: the refund id, a float amount, the time as text, the stage
 * number and name, and the stage total, each stored and returned unchanged. refundMoney and
 * stageMoney are independent fields; the class does not sum refunds into the stage total or check
 * one against the other.
 */
package com.belvaro.utopsp.model;

/**
 * 退款明细
 */
public class BillTKOther {
	//退款流水号
	private String refundId;
	//退款金额
	private float refundMoney;
	//退款时间
	private String refundDate;
	//阶段，主辅材
	private int stageNumber;
	//阶段名称
	private String stageName;
	//阶段合计
	private float stageMoney;
	
	public String getRefundId() {
		return refundId;
	}
	public void setRefundId(String refundId) {
		this.refundId = refundId;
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
	

	
}
