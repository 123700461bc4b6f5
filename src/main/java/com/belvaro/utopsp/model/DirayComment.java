/*
 * Plain holder for one diary comment: who wrote it (user id, role id, nickname, logo), its id,
 * text and date, and the replies to it. Fields change only through setters, so unset strings and
 * the reply list stay null and the ints zero.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 日记评论
 */
public class DirayComment {

	private int userId;
	private int commentId;// 评论id
	private int roleId;
	private String nickName;// 昵称
	private String logo;// 头像
	private String commentContext;// 评论内容
	private String commentDate;// 评论时间
	/**
	 * The getter returns this list itself, so adding to it changes this comment. It is null, not
	 * empty, until set.
	 */
	private List<ReplyComment> replyComments;// 回复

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

	public List<ReplyComment> getReplyComments() {
		return replyComments;
	}

	public void setReplyComments(List<ReplyComment> replyComments) {
		this.replyComments = replyComments;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
}
