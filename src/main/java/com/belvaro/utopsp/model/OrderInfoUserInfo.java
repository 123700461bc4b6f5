/*
 * Serializable holder for a user's name, phone number and avatar image path, each a String that is
 * set and read without checks.
 */
package com.belvaro.utopsp.model;

import java.io.Serializable;

/**
 * 订单及售后对应的用户信息
 */
public class OrderInfoUserInfo implements Serializable{
	
	/**
	 * Fixed serialization version, so instances serialized earlier still deserialize after
	 * compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String userInfoName;  //用户名字
	private String userInfoMobile;  //用户电话
	private String userInfoLogo;  //用户头像路径
	
	
	
	
	
	public String getUserInfoName() {
		return userInfoName;
	}
	public void setUserInfoName(String userInfoName) {
		this.userInfoName = userInfoName;
	}
	public String getUserInfoMobile() {
		return userInfoMobile;
	}
	public void setUserInfoMobile(String userInfoMobile) {
		this.userInfoMobile = userInfoMobile;
	}
	public String getUserInfoLogo() {
		return userInfoLogo;
	}
	public void setUserInfoLogo(String userInfoLogo) {
		this.userInfoLogo = userInfoLogo;
	}
	
	
	
	
	
	
	
	

}
