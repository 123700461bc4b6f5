/*
 * Query result holding a list of Dirays entries plus an int count; the count is stored separately,
 * not computed from the list, and reads 0 until set.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 日记（业主日记 + 工头日记）
 * 
 */
public class RespDirays extends UtopBaseQuery{

	private List<Dirays> decorDiarys;
	
	/** 业主未读消息数*/
	private int newInfoNumber;
	
	public List<Dirays> getDecorDiarys() {
		return decorDiarys;
	}

	public void setDecorDiarys(List<Dirays> decorDiarys) {
		this.decorDiarys = decorDiarys;
	}

	public int getNewInfoNumber() {
		return newInfoNumber;
	}

	public void setNewInfoNumber(int newInfoNumber) {
		this.newInfoNumber = newInfoNumber;
	}

}
