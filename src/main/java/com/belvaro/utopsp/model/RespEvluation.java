/*
 * Stand-alone page of UtopEvaluation entries with paging counters, a result code and four float
 * rating values; it extends no base class. Values are stored and returned as is, with no range
 * check or averaging done here.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 评价
 */
public class RespEvluation {

	private int resCode;
	/**
	 * Unlike currentPage and the other counters, pageRow is a String, so a caller wanting a number
	 * must parse it and handle a null or non-numeric value.
	 */
	private String pageRow;
	private int currentPage;
	private int totoalRow;
	private int totalPage;
	
	/**
	 * The four rating fields are independent floats; level is not computed from the other three in
	 * this class.
	 */
	private float level;
	private float professionalLevel;
	private float customerServiceLevel;
	private float popularityLevel;
	
	private List<UtopEvaluation> array;
	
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
	public String getPageRow() {
		return pageRow;
	}
	public void setPageRow(String pageRow) {
		this.pageRow = pageRow;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public List<UtopEvaluation> getArray() {
		return array;
	}
	public void setArray(List<UtopEvaluation> array) {
		this.array = array;
	}
	public float getLevel() {
		return level;
	}
	public void setLevel(float level) {
		this.level = level;
	}
	public float getProfessionalLevel() {
		return professionalLevel;
	}
	public void setProfessionalLevel(float professionalLevel) {
		this.professionalLevel = professionalLevel;
	}
	public float getCustomerServiceLevel() {
		return customerServiceLevel;
	}
	public void setCustomerServiceLevel(float customerServiceLevel) {
		this.customerServiceLevel = customerServiceLevel;
	}
	public float getPopularityLevel() {
		return popularityLevel;
	}
	public void setPopularityLevel(float popularityLevel) {
		this.popularityLevel = popularityLevel;
	}
	
	
}
