/*
 * Response adding a list of SiteDiarys entries to UTopBaseResp; the list is kept exactly as set.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 根据用户手机号返回用户所有工地编号
 * 
 */
public class RespUserSites extends UTopBaseResp{

	/** 工地信息表id */
	private List<SiteDiarys> siteDiarys;

	public List<SiteDiarys> getSiteDiarys() {
		return siteDiarys;
	}

	public void setSiteDiarys(List<SiteDiarys> siteDiarys) {
		this.siteDiarys = siteDiarys;
	}

}
