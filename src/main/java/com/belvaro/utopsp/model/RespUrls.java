/*
 * Response adding one AccessInterfaceUrl object to UTopBaseResp, stored and returned as the same
 * reference.
 */
package com.belvaro.utopsp.model;

/**
 * 地址管理
 */
public class RespUrls extends UTopBaseResp{
	
	private AccessInterfaceUrl accessInterfaceUrl;

	public AccessInterfaceUrl getAccessInterfaceUrl() {
		return accessInterfaceUrl;
	}

	public void setAccessInterfaceUrl(AccessInterfaceUrl accessInterfaceUrl) {
		this.accessInterfaceUrl = accessInterfaceUrl;
	}

	
}
