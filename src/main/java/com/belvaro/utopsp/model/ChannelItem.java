/*
 * Plain holder for a diary tag: id, name, sort order and a selected flag, all set by the
 * constructor and changeable through setters.
 */
package com.belvaro.utopsp.model;

/**
 * 日记标签
 */
public class ChannelItem {

	private int id;// 标签id
	private String name;// 标签名称
	private int orderId;// 排序
	/**
	 * Stored as an int and not range-checked, so the setter accepts any value.
	 */
	private int selected;// 是否选中 1:选中

	public ChannelItem(int id, String name, int orderId, int selected) {
		super();
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
