/*
 * Lighter form of SiteDiary that keeps only the diary id, compound name and building number, with
 * getters and setters.
 */
package com.belvaro.utopsp.model;

/**
 * 用户的工地
 */
public class SiteDiarys {

	/**
	 * siteDiaryId is an int, so an unset entry reads 0.
	 */
	private int siteDiaryId;
	private String villageName;
	private String buildingNumber;

	public int getSiteDiaryId() {
		return siteDiaryId;
	}

	public void setSiteDiaryId(int siteDiaryId) {
		this.siteDiaryId = siteDiaryId;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
	}

}
