/*
 * One operation log entry: what was done, the operation type id as a string, and when it happened.
 */
package com.belvaro.utopsp.model;

/**
 * 操作日志
 */
public class TLog {

	private String message;// 操作内容
	private String operateType;// 操作类型id
	private String createDate;// 操作时间

	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance must be
	 * built with all three values. The setters still allow later changes.
	 */
	public TLog(String message, String operateType, String createDate) {
		super();
		this.message = message;
		this.operateType = operateType;
		this.createDate = createDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
