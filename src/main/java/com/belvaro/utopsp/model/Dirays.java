/*
 * Plain holder for one diary post: ids of the post, its author and role, the author's nickname and
 * logo, title, text, release date, picture paths, like and comment counts, and the liked flag.
 * Every field has a getter and setter with no checks. Nothing here keeps pointNumber,
 * commentNumber and isPoint in step with each other.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 日记
 */
public class Dirays {

	private int diaryId;// 日记id
	private int userId;
	private int roleId;
	private String nickName;// 昵称
	private String logo;// 头像
	private String diaryTitle;// 标题
	private String diaryContext;// 内容
	private String releaseDate;// 发布时间
	/**
	 * Stored and returned by reference, so changes made through the getter show in this object.
	 */
	private List<String> picPaths;// 图片
	private int pointNumber;// 点赞数
	private int commentNumber;// 评论数
	/**
	 * Int flag with 0 for not liked; the setter accepts any value.
	 */
	private int isPoint;// 是否已点赞 0:否

	public int getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(int diaryId) {
		this.diaryId = diaryId;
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

	public String getDiaryTitle() {
		return diaryTitle;
	}

	public void setDiaryTitle(String diaryTitle) {
		this.diaryTitle = diaryTitle;
	}

	public String getDiaryContext() {
		return diaryContext;
	}

	public void setDiaryContext(String diaryContext) {
		this.diaryContext = diaryContext;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public List<String> getPicPaths() {
		return picPaths;
	}

	public void setPicPaths(List<String> picPaths) {
		this.picPaths = picPaths;
	}

	public int getPointNumber() {
		return pointNumber;
	}

	public void setPointNumber(int pointNumber) {
		this.pointNumber = pointNumber;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public int getIsPoint() {
		return isPoint;
	}

	public void setIsPoint(int isPoint) {
		this.isPoint = isPoint;
	}

}
