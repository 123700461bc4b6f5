/*
 * One booking request as a serializable bean: the client's identity, contact and uploaded images,
 * the compound and its province, city and area, the area to decorate, booking date and state, a
 * contract flag, remarks and the list of BookPhase stages.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预约
 */
public class UTopSPAppointment implements Serializable {

	/**
	 * A fixed serialVersionUID lets streams written before compatible field changes still
	 * deserialize, and fields added since then come back at their default values.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// 预约id
	private String clientID;// 用户id
	private String clientName;// 用户名称
	private String clientMobile;// 用户电话
	private String clientLogo;// 用户头像
	/**
	 * Serialization succeeds only if every field's runtime value is serializable, so the List
	 * fields depend on the concrete list and elements passed to their setters.
	 */
	private List<String> clientImgs;// 用户上传的图片
	private String villageName;// 小区名称
	private String villageAddress;// 小区地址
	private String provinceName;
	private String cityName;
	private String areaName;
	private String description;// 描述
	/**
	 * decorateArea is a string, unlike the float acreage in UTopSPSiteInfo, so no numeric check
	 * happens here.
	 */
	private String decorateArea;// 装修面积
	private String bookDate;// 预约时间
	/**
	 * bookState holds the display text and bookStateId the numeric state. The two are set
	 * separately, and nothing keeps them in step.
	 */
	private String bookState;// 预约状态
	private int bookStateId;// 预约状态id
	/**
	 * isCreateContract is an int flag where 0 means no contract yet. Other values are not
	 * interpreted here.
	 */
	private int isCreateContract;// 是否已生成合同 0:否
	private String remarks;// 备注
	/**
	 * orderFlowPhases stays null until set, and the setter stores the given list itself.
	 */
	private List<BookPhase> orderFlowPhases;// 合同阶段

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientMobile() {
		return clientMobile;
	}

	public void setClientMobile(String clientMobile) {
		this.clientMobile = clientMobile;
	}

	public String getClientLogo() {
		return clientLogo;
	}

	public void setClientLogo(String clientLogo) {
		this.clientLogo = clientLogo;
	}

	public List<String> getClientImgs() {
		return clientImgs;
	}

	public void setClientImgs(List<String> clientImgs) {
		this.clientImgs = clientImgs;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getVillageAddress() {
		return villageAddress;
	}

	public void setVillageAddress(String villageAddress) {
		this.villageAddress = villageAddress;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDecorateArea() {
		return decorateArea;
	}

	public void setDecorateArea(String decorateArea) {
		this.decorateArea = decorateArea;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookState() {
		return bookState;
	}

	public void setBookState(String bookState) {
		this.bookState = bookState;
	}

	public int getBookStateId() {
		return bookStateId;
	}

	public void setBookStateId(int bookStateId) {
		this.bookStateId = bookStateId;
	}

	public int getIsCreateContract() {
		return isCreateContract;
	}

	public void setIsCreateContract(int isCreateContract) {
		this.isCreateContract = isCreateContract;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public List<BookPhase> getOrderFlowPhases() {
		return orderFlowPhases;
	}

	public void setOrderFlowPhases(List<BookPhase> orderFlowPhases) {
		this.orderFlowPhases = orderFlowPhases;
	}

}
