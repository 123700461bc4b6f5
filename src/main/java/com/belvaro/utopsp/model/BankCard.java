/*
 * Serializable bank card record holding the card id, bank and branch names, card number, holder
 * name, card type, and review status with its remark, each exposed by a getter and setter without
 * validation. The card number is kept as a String, so leading zeros and long digit runs are
 * preserved.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class BankCard implements Serializable{

	/**
	 * Explicit version id for Java serialization; data written with a different value fails to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * 银行卡ID
	 */
	private String cardId;

	/*
	 * 开户行名称
	 */
	private String cardBankName;
	/*
	 * 支行名称
	 */
	private String openingBranch;
	/*
	 * 银行卡号
	 */
	private String bankCardNumber;
	/*
	 * 银行卡用户姓名
	 */
	private String cardName;

	/*
	 * 卡种类
	 */
	private int cardBankType;

	/*
	 * 审核状态
	 */
	private Integer auditState;
	
	/*
	 * 审核描述
	 */
	private String auditRemark;

	public String getAuditRemark() {
		return auditRemark;
	}
	public void setAuditRemark(String auditRemark) {
		this.auditRemark = auditRemark;
	}
	/**
	 * auditState is a boxed Integer, so it can be null when no review state was set, unlike the
	 * int cardBankType, which defaults to 0.
	 */
	public Integer getAuditState() {
		return auditState;
	}
	public void setAuditState(Integer auditState) {
		this.auditState = auditState;
	}
	

	public int getCardBankType() {
		return cardBankType;
	}
	public void setCardBankType(int cardBankType) {
		this.cardBankType = cardBankType;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardBankName() {
		return cardBankName;
	}
	public void setCardBankName(String cardBankName) {
		this.cardBankName = cardBankName;
	}
	public String getOpeningBranch() {
		return openingBranch;
	}
	public void setOpeningBranch(String openingBranch) {
		this.openingBranch = openingBranch;
	}
	public String getBankCardNumber() {
		return bankCardNumber;
	}
	public void setBankCardNumber(String bankCardNumber) {
		this.bankCardNumber = bankCardNumber;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	
}
