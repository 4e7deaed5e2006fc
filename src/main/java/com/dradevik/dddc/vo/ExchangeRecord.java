/*
 * Holds one exchange record as ten String fields, each with a plain getter and setter that store
 * or return the value unchanged, and no constructor beyond the default one.
 */
package com.dradevik.dddc.vo;

public class ExchangeRecord {
	/**
	 * tradeNum and tradeSinglePric are kept as text like every other field, so no numeric parsing
	 * or range check happens here, and each field is null until its setter runs.
	 */
	private String erid, commodityID, tradeNum, tradeSinglePric, categoryID, companyID, status, tradeTime, avatar, userID;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCommodityID() {
		return commodityID;
	}

	public void setCommodityID(String commodityID) {
		this.commodityID = commodityID;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getErid() {
		return erid;
	}

	public void setErid(String erid) {
		this.erid = erid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public String getTradeSinglePric() {
		return tradeSinglePric;
	}

	public void setTradeSinglePric(String tradeSinglePric) {
		this.tradeSinglePric = tradeSinglePric;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
	
}
