/*
 * Stand-alone page of UTopSPOrder entries in the array field, carrying the same command, user,
 * city, token, paging and result-code fields as the appointment, after-sale and refund pages.
 * Every accessor stores or returns its value unchanged, and the int fields read 0 until set.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 订单
 */
public class RespOrder {
	private String cmdID;
	private String userID;
	private String cityCode;
	private String token;
	private int currentPage;
	private int totalPage;
	/**
	 * The bean property is totoalRow, matching the accessor names, while totalPage is a separate
	 * count; neither is derived from the other or from the list size.
	 */
	private int totoalRow;
	private int pageRow;
	private int resCode;
	private List<UTopSPOrder> array;
	public int getPageRow() {
		return pageRow;
	}
	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}
	public String getCmdID() {
		return cmdID;
	}
	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
	}
	public int getTotoalRow() {
		return totoalRow;
	}
	public void setTotoalRow(int totoalRow) {
		this.totoalRow = totoalRow;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getResCode() {
		return resCode;
	}
	public void setResCode(int resCode) {
		this.resCode = resCode;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public List<UTopSPOrder> getArray() {
		return array;
	}
	public void setArray(List<UTopSPOrder> array) {
		this.array = array;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	
}
