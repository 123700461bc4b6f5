/*
 * Summary entry for one site diary: its id, the compound name, the building number, a picture path
 * and a count of diary entries.
 */
package com.belvaro.utopsp.model;

/**
 * 工地日记
 */
public class SiteDiary {

	/**
	 * Same id, compound and building fields as SiteDiarys, plus picPath and diaryCount.
	 */
	private int siteDiaryId;// 工地日记id
	private String villageName;// 小区名称
	private String buildingNumber;// 楼号
	private String picPath;// 图片
	/**
	 * diaryCount is stored, not computed from any list, and reads 0 until set.
	 */
	private int diaryCount;// 日记数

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

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public int getDiaryCount() {
		return diaryCount;
	}

	public void setDiaryCount(int diaryCount) {
		this.diaryCount = diaryCount;
	}

}
