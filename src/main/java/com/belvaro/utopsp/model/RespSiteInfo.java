/*
 * Response adding one UTopSPSiteInfo payload, held as foremanSites, to the UTopBaseResp fields.
 */
package com.belvaro.utopsp.model;

/**
 *  工地信息
 */
public class RespSiteInfo extends UTopBaseResp{

	private UTopSPSiteInfo foremanSites;

	public UTopSPSiteInfo getForemanSites() {
		return foremanSites;
	}

	public void setForemanSites(UTopSPSiteInfo foremanSites) {
		this.foremanSites = foremanSites;
	}
}
