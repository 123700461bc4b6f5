/*
 * One worker comment with its time and the commenting user's OrderInfoUserInfo, as plain
 * properties with no base class.
 */
package com.belvaro.utopsp.model;

public class UtopEvaluation  {
  private OrderInfoUserInfo userinfo;
  private String  workerComment;//工人评论
  /**
   * The comment time is a raw String and is never parsed here.
   */
  private String  createDate;//评论时间
public OrderInfoUserInfo getUserinfo() {
	return userinfo;
}
public void setUserinfo(OrderInfoUserInfo userinfo) {
	this.userinfo = userinfo;
}

public String getWorkerComment() {
	return workerComment;
}
public void setWorkerComment(String workerComment) {
	this.workerComment = workerComment;
}
public String getCreateDate() {
	return createDate;
}
public void setCreateDate(String createDate) {
	this.createDate = createDate;
}
}
