/*
 * Describes one site as plain properties: a numeric id, a community name, a building number and a
 * picture path. It extends no base class and does not implement Serializable, unlike the response
 * models beside it.
 */
package com.belvaro.utopsp.model;

public class UTopSPSite {

	/**
	 * Being a primitive int, an unset id reads as 0 rather than null.
	 */
	private int foremanSitesId;// 工地的ID
	private String villageName;// 小区名称
	private String roomNumber;// 楼号
	private String picPath;//图片
	
	public int getForemanSitesId() {
		return foremanSitesId;
	}
	public void setForemanSitesId(int foremanSitesId) {
		this.foremanSitesId = foremanSitesId;
	}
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
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	
}
