/*
 * Entity for one phase: an id, a progress state, a first-phase marker, the id of the next phase, a
 * name, two float fees, a description, two order code strings and a selection flag, each a plain
 * property. nextOrderPhraseId holds another phase's id as an int; the class stores it but never
 * follows or checks it, and it reads 0 when unset.
 */
package com.belvaro.utopsp.model;

//测试开启阶段实体
public class Dnamic {

	/*
	 * 测试阶段id
	 */
	private int phraseId;
	
	
	/*
	 * 阶段进度状态
	 */
	private int state;

	
	/*
	 * 判断是否为第一阶段
	 */
	private int firstPhraseFlag;
	
	/*
	 * 下阶段id
	 */
	private int nextOrderPhraseId;
	/*
	 * 测试阶段名字
	 */
	private String phraseName;
	/*
	 *测试阶段费用
	 */
	private float phraseFee;
	/*
	 *显示用的阶段费用
	 */
	private float phraseFeeShow;
	/*
	 * 测试阶段文字描述
	 */
	private String phraseDesc;
	private String orderCode;

	private String orderCodePhase;
	
	/*
	 * 阶段是否选中
	 */
	private int isSelected;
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
	
	
	/**
	 * phraseFee and phraseFeeShow are separate floats; neither setter updates the other, so
	 * callers must keep them in step.
	 */
	public float getPhraseFee() {
		return phraseFee;
	}
	public void setPhraseFee(float phraseFee) {
		this.phraseFee = phraseFee;
	}

	
	public float getPhraseFeeShow() {
		return phraseFeeShow;
	}
	public void setPhraseFeeShow(float phraseFeeShow) {
		this.phraseFeeShow = phraseFeeShow;
	}
	public String getPhraseDesc() {
		return phraseDesc;
	}
	public void setPhraseDesc(String phraseDesc) {
		this.phraseDesc = phraseDesc;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	/**
	 * firstPhraseFlag and isSelected are int flags, not booleans, and nothing checks that they
	 * stay 0 or 1.
	 */
	public int getFirstPhraseFlag() {
		return firstPhraseFlag;
	}
	public void setFirstPhraseFlag(int firstPhraseFlag) {
		this.firstPhraseFlag = firstPhraseFlag;
	}
	public int getNextOrderPhraseId() {
		return nextOrderPhraseId;
	}
	public void setNextOrderPhraseId(int nextOrderPhraseId) {
		this.nextOrderPhraseId = nextOrderPhraseId;
	}
	
	
	public String getOrderCode() {
		return orderCode;
	}
	
	
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	
	
	public String getOrderCodePhase() {
		return orderCodePhase;
	}
	public void setOrderCodePhase(String orderCodePhase) {
		this.orderCodePhase = orderCodePhase;
	}
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
