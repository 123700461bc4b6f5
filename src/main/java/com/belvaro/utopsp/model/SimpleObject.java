/*
 * Serializable key/value string pair with a selected flag, built through one of two constructors.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class SimpleObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyString;
	private String valueString;
	private boolean isSelected;

	/**
	 * Leaves isSelected at its default false, so it matches calling the three-argument constructor
	 * with false.
	 */
	public SimpleObject(String keyString, String valueString) {
		super();
		this.keyString = keyString;
		this.valueString = valueString;
	}

	public SimpleObject(String keyString, String valueString, boolean isSelected) {
		super();
		this.keyString = keyString;
		this.valueString = valueString;
		this.isSelected = isSelected;
	}

	public String getKeyString() {
		return keyString;
	}

	public void setKeyString(String keyString) {
		this.keyString = keyString;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	/**
	 * The boolean accessors are isSelected and setSelected, so the bean property is selected even
	 * though the field is isSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
