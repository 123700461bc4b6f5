/*
 * Serializable description of one service phase in a payment flow: ids, a name, an ordering value,
 * a pay percentage, a description, a selection flag and the phase total, each a plain field with a
 * getter and setter.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class BookPhase  implements Serializable{

	private static final long serialVersionUID = 1L;
	/*
	 * 服务阶段id
	 */
	private String phaseId;
	/*
	 * 服务阶段名
	 */
	private String phaseName;
	/*
	 *所占比例
	 */
	private String orderBy;
	/*
	 *支付流程id
	 */
	private String orderFlowId;
	/*
	 * 支付百分比
	 */
	private int payCent;
	
	/*
	 * 服务阶段文字描述
	 */
	private String phaseDesc;

	/*
	 * 服务阶段是否选中
	 */
	private int isSelected;
	
	/*
	 * 当前阶段总额
	 */
	private float total;

	
	
	public String getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(String phaseId) {
		this.phaseId = phaseId;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	/**
	 * orderBy is a String, so sorting phases by it compares text, and "10" sorts before "9".
	 */
	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderFlowId() {
		return orderFlowId;
	}

	public void setOrderFlowId(String orderFlowId) {
		this.orderFlowId = orderFlowId;
	}

	/**
	 * payCent is an int with no range check, so values outside 0 to 100 are accepted.
	 */
	public int getPayCent() {
		return payCent;
	}

	public void setPayCent(int payCent) {
		this.payCent = payCent;
	}

	public String getPhaseDesc() {
		return phaseDesc;
	}

	public void setPhaseDesc(String phaseDesc) {
		this.phaseDesc = phaseDesc;
	}

	/**
	 * isSelected is an int flag, not a boolean, and nothing restricts it to 0 or 1.
	 */
	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	
	
}
