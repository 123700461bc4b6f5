/*
 * Response extending UTopBaseResp that carries a real-name check: its state and reviewer remark,
 * the person's name and ID card number, and front and back photo addresses. It is Serializable,
 * but fields inherited from UTopBaseResp are written only if that class is itself Serializable.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

/**
 * 实名认证
 */
public class IdentityAuth extends UTopBaseResp implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An int with no range check.
	 */
	private int state;// 认证状态
	private String remark;// 审核意见
	private String userName;// 真实姓名
	private String userIdcard;// 身份证号
	private String frontImge;// 正面照
	private String backImge;// 背面照

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIdcard() {
		return userIdcard;
	}

	public void setUserIdcard(String userIdcard) {
		this.userIdcard = userIdcard;
	}

	public String getFrontImge() {
		return frontImge;
	}

	public void setFrontImge(String frontImge) {
		this.frontImge = frontImge;
	}

	public String getBackImge() {
		return backImge;
	}

	public void setBackImge(String backImge) {
		this.backImge = backImge;
	}

}
