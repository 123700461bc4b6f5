/*
 * Serializable holder for one phase of site photos: phase id and name, the picture path list, a
 * description and an update date, each with a getter and setter.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工地阶段图片
 */
public class ForemanSitesPhase implements Serializable {

	private static final long serialVersionUID = 1L;
	private int phaseId;// 阶段id
	private String phaseName;// 阶段名称
	/**
	 * The field type is only List, so the object serializes only when the list set here is itself
	 * serializable.
	 */
	private List<String> picPathList;// 图片
	private String phasePicDescription;// 描述
	private String updateDate;

	public int getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(int phaseId) {
		this.phaseId = phaseId;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	public List<String> getPicPathList() {
		return picPathList;
	}

	public void setPicPathList(List<String> picPathList) {
		this.picPathList = picPathList;
	}

	public String getPhasePicDescription() {
		return phasePicDescription;
	}

	public void setPhasePicDescription(String phasePicDescription) {
		this.phasePicDescription = phasePicDescription;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
