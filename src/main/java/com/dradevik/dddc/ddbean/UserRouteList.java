/*
 * Describes one saved route of a user: its id, owner account, departure time, the two addresses
 * with their coordinates, an enabled flag and a route type, all as strings. Instances can be made
 * empty and filled through setters or built at once with the eleven-argument constructor, and
 * toString prints every field.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * <p>用户路线列表</p> <br/>
 *
 *
 */
public class UserRouteList implements Serializable {

    private String urId; /* 路线编号 */

    private String loginId; /* 登录账号 */

    private String setOutTime; /* 出发时间 */

    private String startAddress; /* 出发地址 */

    private String purposeAddress; /* 目的地址 */

    /**
     * Coordinates are stored as text, so they must be parsed to numbers before any distance or map
     * use, and a malformed value is only caught at that point.
     */
    private String startLongitude; /* 出发点经度 */

    private String startLatitude; /* 出发点纬度 */

    private String purposeLongitude; /* 目的地经度 */

    private String purposeLatitude; /* 目的地纬度 */

    /**
     * The enabled state and route type are free strings; nothing in this class restricts them to a
     * fixed set of values.
     */
    private String isEnable; /* 可用状态 */

    private String routeType; /* 路线类型 */

	public String getRouteType() {
		return routeType;
	}

	/**
	 * The eleven string parameters must be given in field order, with longitude before latitude
	 * for each point; a swapped pair compiles and is stored unnoticed.
	 */
	public UserRouteList(String urId, String loginId, String setOutTime,
			String startAddress, String purposeAddress,
			String startLongitude, String startLatitude,
			String purposeLongitude, String purposeLatitude, String isEnable,
			String routeType) {
		super();
		this.urId = urId;
		this.loginId = loginId;
		this.setOutTime = setOutTime;
		this.startAddress = startAddress;
		this.purposeAddress = purposeAddress;
		this.startLongitude = startLongitude;
		this.startLatitude = startLatitude;
		this.purposeLongitude = purposeLongitude;
		this.purposeLatitude = purposeLatitude;
		this.isEnable = isEnable;
		this.routeType = routeType;
	}

	public String getUrId() {
		return urId;
	}

	public void setUrId(String urId) {
		this.urId = urId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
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

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	/**
	 * Leaves all fields null for setter-based filling.
	 */
	public UserRouteList() {
		super();
	}

	@Override
	public String toString() {
		return "UserRouteList [urId=" + urId + ", loginId=" + loginId
				+ ", setOutTime=" + setOutTime + ", startAddress="
				+ startAddress + ", purposeAddress=" + purposeAddress
				+ ", startLongitude=" + startLongitude + ", startLatitude="
				+ startLatitude + ", purposeLongitude=" + purposeLongitude
				+ ", purposeLatitude=" + purposeLatitude + ", isEnable="
				+ isEnable + ", routeType=" + routeType + "]";
	}

	
    
}
