/*
 * Shop profile data: name, address, map coordinates, phone with area code, and the province, city
 * and area both as codes and as names, all strings with plain accessors.
 */
package com.belvaro.utopsp.model;

/**
 * 店铺信息
 */
public class UtopSellingInfo {

	private String shopName;
	private String shopAddress;
	/**
	 * Coordinates are strings here, unlike the doubles in UTopSPSiteInfo, so callers must parse
	 * them before any arithmetic. Parsing fails on empty or malformed text.
	 */
	private String shopLongitude;
	private String shopLatitude;
	/**
	 * phoneAreaCode and shopPhone are kept apart, and joining them is left to the caller.
	 */
	private String phoneAreaCode;
	private String shopPhone;
	/**
	 * Each region has a code and a name that are set separately. Nothing here checks that, for
	 * example, cityCode and cityName describe the same city.
	 */
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private String provinceName;
	private String cityName;
	private String areaName;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopLongitude() {
		return shopLongitude;
	}

	public void setShopLongitude(String shopLongitude) {
		this.shopLongitude = shopLongitude;
	}

	public String getShopLatitude() {
		return shopLatitude;
	}

	public void setShopLatitude(String shopLatitude) {
		this.shopLatitude = shopLatitude;
	}

	public String getPhoneAreaCode() {
		return phoneAreaCode;
	}

	public void setPhoneAreaCode(String phoneAreaCode) {
		this.phoneAreaCode = phoneAreaCode;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
