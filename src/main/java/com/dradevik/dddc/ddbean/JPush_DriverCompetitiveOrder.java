/*
 * Push payload that adds sex, plus a licensePlate alias over the parent's lisencePlate field.
 */
package com.dradevik.dddc.ddbean;

/**
 * 抢单推送（competitiveOrderPush）的 responseBody：在 JPush_CompetitiveOrder 上加抢单人的性别，
 * 推送里的车牌号写作 licensePlate，存进父类的 lisencePlate。
 */
public class JPush_DriverCompetitiveOrder extends JPush_CompetitiveOrder {

	private String sex;// 1 男 2 女

	public JPush_DriverCompetitiveOrder() {
		// Passes thirteen nulls, so every parent value starts null until it is set.
		super(null, null, null, null, null, null, null, null, null, null, null, null, null);
	}

	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getLicensePlate() {
		return getLisencePlate();
	}
	/**
	 * Writes through to the parent's field, so getLicensePlate and getLisencePlate always return
	 * the same value.
	 */
	public void setLicensePlate(String licensePlate) {
		setLisencePlate(licensePlate);
	}
}
