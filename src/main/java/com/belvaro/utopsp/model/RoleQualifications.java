/*
 * Serializable pair of an int id and a rating string.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

public class RoleQualifications implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int qId;
	private String qualificationRating;
	/**
	 * The accessors are getqId and setqId with a lowercase q, so bean-style lookups see the
	 * property as qId.
	 */
	public int getqId() {
		return qId;
	}
	public void setqId(int qId) {
		this.qId = qId;
	}
	public String getQualificationRating() {
		return qualificationRating;
	}
	public void setQualificationRating(String qualificationRating) {
		this.qualificationRating = qualificationRating;
	}
	
}
