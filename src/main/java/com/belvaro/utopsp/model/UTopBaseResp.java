/*
 * Holds only an int error code, which is 0 until set. Response subclasses add their payload.
 */
package com.belvaro.utopsp.model;

/**
 * 单个对象返回的基类
 */
public class UTopBaseResp {

	private int resCode;// 错误代码

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

}
