/*
 * Plain data holder for one reply to a comment: the replier's id, role and nickname, the same
 * three for the person being replied to, and the reply text, each with a getter and setter.
 */
package com.belvaro.utopsp.model;

/**
 * 评论回复
 */
public class ReplyComment {

	/**
	 * The three sender fields here mirror the three recipient fields below, and the int ids read 0
	 * until set.
	 */
	private int userId;
	private int roleId;
	private String nickName;
	private int toUserId;// 被回复人
	private int toRoleId;
	private String toNickName;
	private String replyContext;// 回复内容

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

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public int getToRoleId() {
		return toRoleId;
	}

	public void setToRoleId(int toRoleId) {
		this.toRoleId = toRoleId;
	}

	public String getToNickName() {
		return toNickName;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public String getReplyContext() {
		return replyContext;
	}

	public void setReplyContext(String replyContext) {
		this.replyContext = replyContext;
	}

}
