/*
 * Holds one trip as plain text fields copied from a server answer. The getters and setters store
 * and return the values unchanged.
 */
package com.dradevik.dddc.vo;

/**
 * 我发布的一条行程（GetLocalTaskList 的 V_TaskRoute）
 */
public class Address {
	/**
	 * Every field is a String holding the server text as it came. Distance, rideFee, seatNum and
	 * the coordinates need parsing by the caller, and unset fields stay null.
	 */
	private String createTime, description, distance, endPos, eventType, posterID, posterType, rideFee, seatNum, startPos, status, tod, tor, trid, endLatitude, endLongitude, latitude, longitude, nickName, startLatitude, startLongitude, toe, userAvatar, tripType;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEndPos() {
		return endPos;
	}

	public void setEndPos(String endPos) {
		this.endPos = endPos;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getPosterID() {
		return posterID;
	}

	public void setPosterID(String posterID) {
		this.posterID = posterID;
	}

	public String getPosterType() {
		return posterType;
	}

	public void setPosterType(String posterType) {
		this.posterType = posterType;
	}

	/**
	 * The fee is kept as text; no number format is checked here.
	 */
	public String getRideFee() {
		return rideFee;
	}

	public void setRideFee(String rideFee) {
		this.rideFee = rideFee;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getStartPos() {
		return startPos;
	}

	public void setStartPos(String startPos) {
		this.startPos = startPos;
	}

	/**
	 * Status is stored unchecked; the server sets what it means.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTod() {
		return tod;
	}

	public void setTod(String tod) {
		this.tod = tod;
	}

	public String getTor() {
		return tor;
	}

	public void setTor(String tor) {
		this.tor = tor;
	}

	public String getTrid() {
		return trid;
	}

	public void setTrid(String trid) {
		this.trid = trid;
	}

	/**
	 * The setters from here through setUserAvatar store values that this class gives no getter
	 * for.
	 */
	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}

	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public void setToe(String toe) {
		this.toe = toe;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	/**
	 * No setter for tripType is declared here, so this returns null unless the field is filled
	 * another way.
	 */
	public String getTripType() {
		return tripType;
	}
}
