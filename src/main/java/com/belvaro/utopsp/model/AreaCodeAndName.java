/*
 * Holds only a name, read and written through a getter and setter.
 */
package com.belvaro.utopsp.model;

/**
 * 省、市、区的基类
 */
public class AreaCodeAndName {

	private String name;// 名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
