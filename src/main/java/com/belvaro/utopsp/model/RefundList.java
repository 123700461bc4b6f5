/*
 * Plain holder for one shop refund: id, state and its display name, type name, reason, update
 * date, evidence images, the goods involved, order and refund amounts, and the buyer's nickname,
 * userInfoLogo and phone. Every field changes only through a setter with no checks. Unset strings
 * and the list stay null and the amounts zero.
 */
package com.belvaro.utopsp.model;

import java.util.List;

/**
 * 商城退款
 */
public class RefundList {

	/**
	 * The id is a string, so it is passed on as given without numeric parsing.
	 */
	private String refundId;
	private int refundState;// 退款状态
	/**
	 * Display text for refundState, set separately; nothing here keeps the two in step.
	 */
	private String refundStateName;
	/**
	 * Only a type name is held, with no numeric type code beside it.
	 */
	private String refundTypeName;
	private String refundReason;
	/**
	 * Kept as text as delivered; nothing here parses it.
	 */
	private String updateDate;
	/**
	 * Stored and returned by reference, so changes through the getter show here; null until set.
	 */
	private List<String> evidenceImages;// 凭证
	private String goodsId;
	private String goodsName;
	private String goodsLogo;
	private String goodsSpecification;
	private String goodsColor;
	/**
	 * Independent of refundMoney; both are stored as given, and a float holds about seven
	 * significant digits.
	 */
	private float orderMoney;// 订单金额
	private float refundMoney;// 退款金额
	private String nickName;
	private String userInfoLogo;
	private String userMoblie;// 买家电话

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getRefundStateName() {
		return refundStateName;
	}

	public void setRefundStateName(String refundStateName) {
		this.refundStateName = refundStateName;
	}

	public String getRefundTypeName() {
		return refundTypeName;
	}

	public void setRefundTypeName(String refundTypeName) {
		this.refundTypeName = refundTypeName;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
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

	public String getGoodsLogo() {
		return goodsLogo;
	}

	public void setGoodsLogo(String goodsLogo) {
		this.goodsLogo = goodsLogo;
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

	public float getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(float orderMoney) {
		this.orderMoney = orderMoney;
	}

	public float getRefundMoney() {
		return refundMoney;
	}

	public void setRefundMoney(float refundMoney) {
		this.refundMoney = refundMoney;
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
