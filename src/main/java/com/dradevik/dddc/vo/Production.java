/*
 * Holds one shop commodity as text fields; GetProductionsService fills one from each V_Commodity
 * element.
 */
package com.dradevik.dddc.vo;

import java.io.Serializable;

/**
 * 商城的商品（V_Commodity）：CurrencyAmount 为单价（叮叮币），CommodityNum 为数量
 */
public class Production implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All fields are Strings as sent: currencyAmoun holds the CurrencyAmount tag and commodityNum
	 * holds the CommodityNum tag. Prices and counts therefore need parsing before use.
	 */
	private String cid, commodityName, commodityNum, currencyAmoun, currencyType, categoryID, companyID, avatar, logo,
			description, createTime, status;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	/**
	 * Returns the CurrencyAmount text under the shortened name.
	 */
	public String getCurrencyAmoun() {
		return currencyAmoun;
	}

	public void setCurrencyAmoun(String currencyAmoun) {
		this.currencyAmoun = currencyAmoun;
	}

	/**
	 * currencyType, categoryID, companyID, createTime and status are stored by setters only; this
	 * class has no getters for them.
	 */
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
