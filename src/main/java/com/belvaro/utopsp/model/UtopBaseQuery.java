/*
 * Base for paged query results, holding the current page index, total row count, page row count,
 * total page count and a result code. UTopSPBillTKOther and UTopSPShouHouShop extend it and add
 * their own lists.
 */
package com.belvaro.utopsp.model;

/**
 * 用在所有的查询,分页的时候用的
 * @description
 * currentPage:分页的下标
 * totoalRow:分页的总条数
 * pageRow:分页的首先查询的条数
 * totalPage:一共有多少页
 * resCode:错误代码
 */
public class UtopBaseQuery {
    private int currentPage;//分页的下标
    /**
     * Nothing here computes totalPage from totoalRow and pageRow; the caller must set each counter
     * itself.
     */
    private int totoalRow;//分页的总条数
    /**
     * Unlike the other counters, pageRow is a String, so any arithmetic with it needs a parse
     * first.
     */
    private String  pageRow;//分页的首先查询的条数
    private int totalPage;//一共有多少页
    private int resCode;//错误代码
    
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
    
    
}
