/*
 * Serializable record of one phase within an order: its own string id, the order code, an int
 * phase number, a name, a description, a float fee and an int state, all plain properties with no
 * checks.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class OrderPhase  implements Serializable{ 

	private static final long serialVersionUID = 1L;
	/*
	 * 订单阶段id
	 */
	private String orderPhraseId;
	/*
	 * 订单编号
	 */
	private String orderCode;
	/*
	 * 阶段编号
	 */
	private int phraseId;
	/*
	 * 阶段名称
	 */
	private String phraseName;
	/*
	 * 阶段描述
	 */
	private String phraseDesc;
	/*
	 * 阶段费用
	 */
	private float phraseFee;
	/*
	 * 阶段状态
	 */
	private int state;
	
	
	
	/**
	 * orderPhraseId is a String while phraseId is an int, so the two ids are not interchangeable
	 * and compare differently.
	 */
	public String getOrderPhraseId() {
		return orderPhraseId;
	}
	public void setOrderPhraseId(String orderPhraseId) {
		this.orderPhraseId = orderPhraseId;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getPhraseId() {
		return phraseId;
	}
	public void setPhraseId(int phraseId) {
		this.phraseId = phraseId;
	}
	public String getPhraseName() {
		return phraseName;
	}
	public void setPhraseName(String phraseName) {
		this.phraseName = phraseName;
	}
	public String getPhraseDesc() {
		return phraseDesc;
	}
	public void setPhraseDesc(String phraseDesc) {
		this.phraseDesc = phraseDesc;
	}
	public float getPhraseFee() {
		return phraseFee;
	}
	public void setPhraseFee(float phraseFee) {
		this.phraseFee = phraseFee;
	}
	/**
	 * state is an int code, so a state that was never set reads as 0.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	
}
