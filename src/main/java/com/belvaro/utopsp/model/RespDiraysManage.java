/*
 * Query result holding two independent lists, Dirays and SiteDiary entries, plus an unread count;
 * none of the three is derived from another.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 日记（业主日记 + 工头日记）list
 * 
 */
public class RespDiraysManage extends UtopBaseQuery{

	private List<Dirays> decorDiarys;

	/**
	 * May be set without decorDiarys; either list stays null until its own setter runs.
	 */
	private List<SiteDiary> siteDiarys;
	
	/** 业主未读消息数*/
	private int newInfoNumber;
	
	public List<Dirays> getDecorDiarys() {
		return decorDiarys;
	}

	public void setDecorDiarys(List<Dirays> decorDiarys) {
		this.decorDiarys = decorDiarys;
	}

	public List<SiteDiary> getSiteDiarys() {
		return siteDiarys;
	}

	public void setSiteDiarys(List<SiteDiary> siteDiarys) {
		this.siteDiarys = siteDiarys;
	}

	public int getNewInfoNumber() {
		return newInfoNumber;
	}

	public void setNewInfoNumber(int newInfoNumber) {
		this.newInfoNumber = newInfoNumber;
	}

}
