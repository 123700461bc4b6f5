/*
 * Plain data holder for one shop after-sale request: its id and status, reason, apply and update
 * dates, evidence image list, the goods it concerns with their amount, and the buyer's nickname,
 * userInfoLogo and phone. Every field is read and written through a matching getter and setter
 * with no checks. Unset strings and the list stay null and the numbers zero.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 商城售后
 */
public class AfterSaleList {

	private String afterSaleId;
	private int aftersaleStatus;// 售后状态
	/**
	 * Display text for aftersaleStatus; the two are set separately and nothing here keeps them in
	 * step.
	 */
	private String aftersaleStatusName;
	private String afterReason;// 售后原因
	/**
	 * applyDate and updateDate are kept as text in whatever form they arrive; nothing here parses
	 * them.
	 */
	private String applyDate;
	private String updateDate;
	/**
	 * Stored and returned by reference, so changes made through the getter show up in this object.
	 */
	private List<String> evidenceImages;// 凭证
	private String goodsId;
	private String goodsName;
	private String goodsUrl;
	private String goodsSpecification;
	private String goodsColor;
	/**
	 * A float holds about seven significant digits, so large or finely divided amounts are
	 * rounded.
	 */
	private float goodsAmount;// 金额
	private String nickName;
	private String userInfoLogo;
	private String userMoblie;// 买家电话

	public String getAfterSaleId() {
		return afterSaleId;
	}

	public void setAfterSaleId(String afterSaleId) {
		this.afterSaleId = afterSaleId;
	}

	public int getAftersaleStatus() {
		return aftersaleStatus;
	}

	public void setAftersaleStatus(int aftersaleStatus) {
		this.aftersaleStatus = aftersaleStatus;
	}

	public String getAftersaleStatusName() {
		return aftersaleStatusName;
	}

	public void setAftersaleStatusName(String aftersaleStatusName) {
		this.aftersaleStatusName = aftersaleStatusName;
	}

	public String getAfterReason() {
		return afterReason;
	}

	public void setAfterReason(String afterReason) {
		this.afterReason = afterReason;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public List<String> getEvidenceImages() {
		return evidenceImages;
	}

	public void setEvidenceImages(List<String> evidenceImages) {
		this.evidenceImages = evidenceImages;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getGoodsSpecification() {
		return goodsSpecification;
	}

	public void setGoodsSpecification(String goodsSpecification) {
		this.goodsSpecification = goodsSpecification;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public void setGoodsColor(String goodsColor) {
		this.goodsColor = goodsColor;
	}

	public float getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(float goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserInfoLogo() {
		return userInfoLogo;
	}

	public void setUserInfoLogo(String userInfoLogo) {
		this.userInfoLogo = userInfoLogo;
	}

	public String getUserMoblie() {
		return userMoblie;
	}

	public void setUserMoblie(String userMoblie) {
		this.userMoblie = userMoblie;
	}

}
