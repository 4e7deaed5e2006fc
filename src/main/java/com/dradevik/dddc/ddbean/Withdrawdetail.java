/*
 * Holds one withdrawal record: amount, target account, status string and time, built empty or
 * through the four-argument constructor. AccountInfoFragment parses server rows into this type and
 * shows status "1", "2" and "3" as in progress, success and failure.
 */
package com.dradevik.dddc.ddbean;

import java.util.Date;

/**
 * 提现记录
 */
public class Withdrawdetail {
	/**
	 * The amount is a double, so values such as 0.1 are stored approximately and print with Java's
	 * default double formatting.
	 */
	private double depositMoney; //提现金额
	private String zfbAccount; //提现支付宝账号
	private String depositStatus; //提现状态
	
	public String getDepositStatus() {
		return depositStatus;
	}

	public void setDepositStatus(String depositStatus) {
		this.depositStatus = depositStatus;
	}

	public Withdrawdetail(double depositMoney, String zfbAccount,
			Date depositTime, String depositStatus) {
		super();
		this.depositMoney = depositMoney;
		this.zfbAccount = zfbAccount;
		this.depositTime = depositTime;
		this.depositStatus = depositStatus;
	}

	private Date depositTime; //提现时间
	
	public Withdrawdetail(){
		
	}

	public Date getDepositTime() {
		return depositTime;
	}
	
	public void setDepositTime(Date depositTime) {
		this.depositTime = depositTime;
	}
	
	
	public double getDepositMoney() {
		return depositMoney;
	}
	public void setDepositMoney(double depositMoney) {
		this.depositMoney = depositMoney;
	}
	public String getZfbAccount() {
		return zfbAccount;
	}
	public void setZfbAccount(String zfbAccount) {
		this.zfbAccount = zfbAccount;
	}
}
