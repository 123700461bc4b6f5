/*
 * Operation type made of an int id and a display name. TLog holds a type id as a string instead.
 */
package com.belvaro.utopsp.model;

/**
 * 操作类型
 */
public class TOperateType {

	private int ID;// 操作类型id
	private String name;// 操作类型名称

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
