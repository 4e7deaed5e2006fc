/*
 * Holds one account operation record as fourteen String fields, each set and read through its own
 * setter and getter, with toString joining all fourteen into a single bracketed line.
 */
package com.dradevik.dddc.vo;

public class AccountManipulate {
	/**
	 * Amounts, sums, times and status codes are all kept as text, so nothing here parses or checks
	 * them; a caller must convert currencyAmount, inSum or outSum before any arithmetic, and every
	 * field stays null until its setter runs.
	 */
	private String amid, uaid, manipulateDirection, manipulateType, manipulateTime, userID, currencyID, currencyAmount, status, inSum, outSum;
	/**
	 * The three Alipay fields are stored and printed exactly like the rest, with no link to the
	 * other fields.
	 */
	private String alipayAccount, alipayName, alipayStatus;

	public String getAmid() {
		return amid;
	}
	public void setAmid(String amid) {
		this.amid = amid;
	}
	
	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getManipulateDirection() {
		return manipulateDirection;
	}

	public void setManipulateDirection(String manipulateDirection) {
		this.manipulateDirection = manipulateDirection;
	}

	public String getManipulateType() {
		return manipulateType;
	}

	public void setManipulateType(String manipulateType) {
		this.manipulateType = manipulateType;
	}

	public String getManipulateTime() {
		return manipulateTime;
	}

	public void setManipulateTime(String manipulateTime) {
		this.manipulateTime = manipulateTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getCurrencyID() {
		return currencyID;
	}

	public void setCurrencyID(String currencyID) {
		this.currencyID = currencyID;
	}
	
	public String getCurrencyAmount() {
		return currencyAmount;
	}
	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getInSum() {
		return inSum;
	}
	public void setInSum(String inSum) {
		this.inSum = inSum;
	}
	
	public String getOutSum() {
		return outSum;
	}
	public void setOutSum(String outSum) {
		this.outSum = outSum;
	}
	
	public String getAlipayAccount() {
		return alipayAccount;
	}
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}
	
	public String getAlipayName() {
		return alipayName;
	}
	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}

	public String getAlipayStatus() {
		return alipayStatus;
	}
	public void setAlipayStatus(String alipayStatus) {
		this.alipayStatus = alipayStatus;
	}

	@Override
	public String toString() {
		// String concatenation renders an unset field as the text null, so a fresh object prints
		// as AccountManipulate [amid=null, uaid=null, ...]; a new field appears in this output
		// only if it is added here by hand.
		return "AccountManipulate [amid=" + amid + ", uaid=" + uaid
				+ ", manipulateDirection=" + manipulateDirection
				+ ", manipulateType=" + manipulateType + ", manipulateTime="
				+ manipulateTime + ", userID=" + userID + ", currencyID="
				+ currencyID + ", currencyAmount=" + currencyAmount
				+ ", status=" + status + ", inSum=" + inSum + ", outSum="
				+ outSum + ", alipayAccount=" + alipayAccount + ", alipayName="
				+ alipayName + ", alipayStatus=" + alipayStatus + "]";
	}
	
}
