/*
 * Serializable contract record that links a contract to its provider, order, user and servant by
 * int ids, and holds names, phone numbers, address details, duration, house area and two float fee
 * values. Times and area are kept as display strings, so no date parsing or unit conversion
 * happens here. Every field is a plain property; the class does not derive contractTotalFeeShow
 * from contractTotalFee or check either one.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class ContractInfo  implements Serializable {

	/**
	 * Explicit version id for Java serialization; a stream written with a different value is
	 * rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * int ids read as 0 when never set, and there is no null state to mark them as missing.
	 */
	private int contractId;
	private int serviceProviderId;
	private int orderId;
	private String createTimeShow;
	private String effectiveTimeShow;
	/**
	 * contractType is a plain int code, and its range is not checked.
	 */
	private int contractType;
	private String userName;
	/**
	 * Phone numbers are Strings, so leading zeros and a leading plus sign are preserved.
	 */
	private String userPhoneNo;
	private int userId;
	private String servantName;
	private String servantPhoneNo;
	private int servantId;
	/**
	 * Both fee fields are float, so amounts above 16777216 lose whole units; for example,
	 * 16777217f is stored as 16777216.
	 */
	private float contractTotalFee;
	private float contractTotalFeeShow;
	/**
	 * duration and houseArea are free text, so any unit or format is up to the caller.
	 */
	private String duration;
	private String userAddr;
	private String userCommunityName;
	private String houseArea;
	
	
	public int getContractId() {
		return contractId;
	}
	public void setContractId(int contractId) {
		this.contractId = contractId;
	}
	public int getServiceProviderId() {
		return serviceProviderId;
	}
	public void setServiceProviderId(int serviceProviderId) {
		this.serviceProviderId = serviceProviderId;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getCreateTimeShow() {
		return createTimeShow;
	}
	public void setCreateTimeShow(String createTimeShow) {
		this.createTimeShow = createTimeShow;
	}
	public String getEffectiveTimeShow() {
		return effectiveTimeShow;
	}
	public void setEffectiveTimeShow(String effectiveTimeShow) {
		this.effectiveTimeShow = effectiveTimeShow;
	}
	public int getContractType() {
		return contractType;
	}
	public void setContractType(int contractType) {
		this.contractType = contractType;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhoneNo() {
		return userPhoneNo;
	}
	public void setUserPhoneNo(String userPhoneNo) {
		this.userPhoneNo = userPhoneNo;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getServantName() {
		return servantName;
	}
	public void setServantName(String servantName) {
		this.servantName = servantName;
	}
	public String getServantPhoneNo() {
		return servantPhoneNo;
	}
	public void setServantPhoneNo(String servantPhoneNo) {
		this.servantPhoneNo = servantPhoneNo;
	}
	public int getServantId() {
		return servantId;
	}
	public void setServantId(int servantId) {
		this.servantId = servantId;
	}
	public float getContractTotalFee() {
		return contractTotalFee;
	}
	public void setContractTotalFee(float contractTotalFee) {
		this.contractTotalFee = contractTotalFee;
	}
	public float getContractTotalFeeShow() {
		return contractTotalFeeShow;
	}
	public void setContractTotalFeeShow(float contractTotalFeeShow) {
		this.contractTotalFeeShow = contractTotalFeeShow;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getUserAddr() {
		return userAddr;
	}
	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
	
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}
	public String getHouseArea() {
		return houseArea;
	}
	public void setHouseArea(String houseArea) {
		this.houseArea = houseArea;
	}
	
	
	
}
