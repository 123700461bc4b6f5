/*
 * Serializable holder for one diary message: the diary it belongs to, its type, the sender's ids,
 * nickname and logo, text, date and the diary's first picture. Every field has a plain getter and
 * setter. Being Serializable, it can be written with Java serialization, and the fixed
 * serialVersionUID keeps earlier serialized forms readable as long as field changes stay
 * compatible.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

/**
 * 日记消息
 */
public class DirayComment2 implements Serializable {

	private static final long serialVersionUID = 1L;
	private int diaryId;// 所属日记
	/**
	 * An int with no range check, so the setter accepts any value.
	 */
	private int commentType;// 类型 2:点赞 3:系统
	private int userId;
	private int roleId;
	private String nickName;
	private String logo;
	private String commentContext;
	private String commentDate;
	private String firstPicPath;// 日记第一张图

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCommentContext() {
		return commentContext;
	}

	public void setCommentContext(String commentContext) {
		this.commentContext = commentContext;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getFirstPicPath() {
		return firstPicPath;
	}

	public void setFirstPicPath(String firstPicPath) {
		this.firstPicPath = firstPicPath;
	}

	public int getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(int diaryId) {
		this.diaryId = diaryId;
	}
}
