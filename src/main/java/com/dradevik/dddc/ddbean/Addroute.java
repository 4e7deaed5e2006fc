/*
 * Carries a user id, a departure time and two named points, a start and a destination, each with a
 * longitude and a latitude. All eight values are strings, so parsing and range checks are left to
 * the code that reads them. There is no empty constructor, so every field is supplied at creation
 * and can later be replaced through its setter.
 */
package com.dradevik.dddc.ddbean;

/*
	Addroute		添加常用路线bean
*/

public class Addroute {
	
	private	String	userId;//用户ID
	private	String	setOutTime;//出发时间
	private	String	startAddress;//起点名称
	private	String	purposeAddress;//目标点名称
	private	String	startLongitude;//起点经度
	private	String	startLatitude;//起点纬度
	private	String	purposeLongitude;//目标点经度
	private	String	purposeLatitude;//目标点纬度
	
	/**
	 * Each point is passed longitude before latitude, start before destination. Because all eight
	 * parameters are strings, swapping any two, such as a latitude and a longitude, still compiles
	 * and goes unnoticed.
	 */
	public Addroute(String userId, String setOutTime, String startAddress, String purposeAddress, String startLongitude, String startLatitude, String purposeLongitude, String purposeLatitude) {
		super();
		this.userId = userId;
		this.setOutTime = setOutTime;
		this.startAddress = startAddress;
		this.purposeAddress = purposeAddress;
		this.startLongitude = startLongitude;
		this.startLatitude = startLatitude;
		this.purposeLongitude = purposeLongitude;
		this.purposeLatitude = purposeLatitude;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSetOutTime() {
		return setOutTime;
	}
	public void setSetOutTime(String setOutTime) {
		this.setOutTime = setOutTime;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public String getPurposeAddress() {
		return purposeAddress;
	}
	public void setPurposeAddress(String purposeAddress) {
		this.purposeAddress = purposeAddress;
	}
	public String getStartLongitude() {
		return startLongitude;
	}
	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}
	public String getStartLatitude() {
		return startLatitude;
	}
	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}
	public String getPurposeLongitude() {
		return purposeLongitude;
	}
	public void setPurposeLongitude(String purposeLongitude) {
		this.purposeLongitude = purposeLongitude;
	}
	public String getPurposeLatitude() {
		return purposeLatitude;
	}
	public void setPurposeLatitude(String purposeLatitude) {
		this.purposeLatitude = purposeLatitude;
	}
		
}
