/*
 * Login response that carries, on top of the inherited resCode, the user's id, role, token and
 * profile fields, two page URLs, and lists of permissions and qualification ratings, all through
 * plain getters and setters with no checks.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 登录
 */
public class RespLogin extends UTopBaseResp {

	/**
	 * Every id-like field here, including roleId and state, is a String, unlike the int ids in
	 * ReplyComment, so callers compare text rather than numbers.
	 */
	private String userID;
	private String roleId;// 角色
	/**
	 * token holds whatever the setter receives, and nothing here validates it.
	 */
	private String token;
	private String userLogoUrl;// 头像
	private String userName;
	private String userMobile;
	private String state;// 是否接单
	private String myShopUrl;// 我的店铺地址
	private String wapGoodsDetailUrl;// 商品详情地址
	/**
	 * Both lists are stored as the given reference and stay null until set, so readers should
	 * check for null before iterating.
	 */
	private List<UserAuthz> userAuthzs;// 权限
	private List<RoleQualifications> qualificationRating;// 资质等级

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserLogoUrl() {
		return userLogoUrl;
	}

	public void setUserLogoUrl(String userLogoUrl) {
		this.userLogoUrl = userLogoUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMyShopUrl() {
		return myShopUrl;
	}

	public void setMyShopUrl(String myShopUrl) {
		this.myShopUrl = myShopUrl;
	}

	public String getWapGoodsDetailUrl() {
		return wapGoodsDetailUrl;
	}

	public void setWapGoodsDetailUrl(String wapGoodsDetailUrl) {
		this.wapGoodsDetailUrl = wapGoodsDetailUrl;
	}

	public List<UserAuthz> getUserAuthzs() {
		return userAuthzs;
	}

	public void setUserAuthzs(List<UserAuthz> userAuthzs) {
		this.userAuthzs = userAuthzs;
	}

	public List<RoleQualifications> getQualificationRating() {
		return qualificationRating;
	}

	public void setQualificationRating(List<RoleQualifications> qualificationRating) {
		this.qualificationRating = qualificationRating;
	}

}
