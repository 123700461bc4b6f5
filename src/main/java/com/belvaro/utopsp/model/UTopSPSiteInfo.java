/*
 * Full record of one construction site: compound and room number, a cover picture, map
 * coordinates, floor area, cost, duration, room counts, a style id and name, an open flag, and
 * per-phase pictures as ForemanSitesPhase items.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 工地信息
 */
public class UTopSPSiteInfo {

	private String villageName;// 小区名称
	private String roomNumber;// 房号
	private String sitesPic;// 工地图片
	/**
	 * longitude and latitude are doubles that default to 0.0, so an unset site reads as 0,0 rather
	 * than as missing.
	 */
	private double longitude;
	private double latitude;
	/**
	 * acreage and buildingCost are floats, and no unit is fixed here.
	 */
	private float acreage;// 面积
	private float buildingCost;// 造价
	private int projectLimit;// 工期
	/**
	 * The four room counts default to 0. A layout of 3 bedrooms, 2 living rooms, 1 bathroom and 1
	 * balcony is four separate ints, not one string.
	 */
	private int bedRoom;// 室
	private int livingRoom;// 厅
	private int bathroom;// 卫
	private int veranda;// 阳台
	/**
	 * frameId and frameName are stored independently, and nothing here looks up the name from the
	 * id.
	 */
	private int frameId;// 装修风格
	private String frameName;
	/**
	 * The field is spelled stieStatus and its accessors follow that spelling. The value 1 means
	 * open, and other values are not interpreted here.
	 */
	private int stieStatus;// 工地是否开放 1:开放
	private List<ForemanSitesPhase> foremanSitesPics;// 各阶段图片

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getSitesPic() {
		return sitesPic;
	}

	public void setSitesPic(String sitesPic) {
		this.sitesPic = sitesPic;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public float getAcreage() {
		return acreage;
	}

	public void setAcreage(float acreage) {
		this.acreage = acreage;
	}

	public float getBuildingCost() {
		return buildingCost;
	}

	public void setBuildingCost(float buildingCost) {
		this.buildingCost = buildingCost;
	}

	public int getProjectLimit() {
		return projectLimit;
	}

	public void setProjectLimit(int projectLimit) {
		this.projectLimit = projectLimit;
	}

	public int getBedRoom() {
		return bedRoom;
	}

	public void setBedRoom(int bedRoom) {
		this.bedRoom = bedRoom;
	}

	public int getLivingRoom() {
		return livingRoom;
	}

	public void setLivingRoom(int livingRoom) {
		this.livingRoom = livingRoom;
	}

	public int getBathroom() {
		return bathroom;
	}

	public void setBathroom(int bathroom) {
		this.bathroom = bathroom;
	}

	public int getVeranda() {
		return veranda;
	}

	public void setVeranda(int veranda) {
		this.veranda = veranda;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	public int getStieStatus() {
		return stieStatus;
	}

	public void setStieStatus(int stieStatus) {
		this.stieStatus = stieStatus;
	}

	public List<ForemanSitesPhase> getForemanSitesPics() {
		return foremanSitesPics;
	}

	public void setForemanSitesPics(List<ForemanSitesPhase> foremanSitesPics) {
		this.foremanSitesPics = foremanSitesPics;
	}

}
