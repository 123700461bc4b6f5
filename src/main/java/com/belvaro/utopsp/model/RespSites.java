/*
 * Adds a list of UTopSPSite entries to UtopBaseQuery. The list is kept as passed and is null until
 * set.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 工地列表
 */
public class RespSites extends UtopBaseQuery {

	private List<UTopSPSite> foremanSites;

	public List<UTopSPSite> getForemanSites() {
		return foremanSites;
	}

	public void setForemanSites(List<UTopSPSite> foremanSites) {
		this.foremanSites = foremanSites;
	}

}
