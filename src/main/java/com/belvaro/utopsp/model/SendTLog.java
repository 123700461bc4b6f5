/*
 * Holds device details, namely user id, device UUID, OS type, model and version, together with a
 * list of TLog entries, all set and read through plain accessors with no checks.
 */
package com.belvaro.utopsp.model;

import java.util.List;

public class SendTLog{
	
	 private String userID;
	 private String mobileUUID;
	 private String OSType;
	 private String mobileModel;
	 private String version;
	 private List<TLog> list;
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getMobileUUID() {
		return mobileUUID;
	}
	public void setMobileUUID(String mobileUUID) {
		this.mobileUUID = mobileUUID;
	}
	public String getOSType() {
		return OSType;
	}
	/**
	 * The parameter is oSType and the field OSType, so the assignment needs no this prefix; by
	 * JavaBeans naming the property keeps the name OSType.
	 */
	public void setOSType(String oSType) {
		OSType = oSType;
	}
	public String getMobileModel() {
		return mobileModel;
	}
	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public List<TLog> getList() {
		return list;
	}
	public void setList(List<TLog> list) {
		this.list = list;
	}
	 
}
