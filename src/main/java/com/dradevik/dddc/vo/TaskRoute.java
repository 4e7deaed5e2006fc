/*
 * Holds one route as a Baidu map OverlayItem together with text fields from the server. The
 * constructor sets the marker position, title and snippet through the OverlayItem superclass.
 * Every other field is filled afterwards by setters and read by getters, with no conversion. A
 * TaskRoute can therefore go on an item overlay while also carrying the route's places, fee and
 * seats.
 */
package com.dradevik.dddc.vo;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图上的一条线路（GetNearbyTaskList 的 V_TaskRoute，或刚发布的线路）
 */
public class TaskRoute extends OverlayItem {
	/**
	 * All fields are text. The latitude and longitude strings are separate from the GeoPoint given
	 * to the constructor, and nothing here keeps them in step.
	 */
	private String commendNum, createTime, description, distance, endLatitude, endLongitude, endPos, eventType, gender, latitude, lisencePlate, longitude, nickName, posterID, posterType, rideFee, routeID, seatNum, startLatitude, startLongitude, startPos, status, tod, toe, tor, trid, userAvatar;

	public void setCommendNum(String commendNum) {
		this.commendNum = commendNum;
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

	/**
	 * End coordinates have getters, while the start coordinates and latitude/longitude can only be
	 * set.
	 */
	public String getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}

	public String getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}

	public String getEndPos() {
		return endPos;
	}

	public void setEndPos(String endPos) {
		this.endPos = endPos;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLisencePlate(String lisencePlate) {
		this.lisencePlate = lisencePlate;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPosterID(String posterID) {
		this.posterID = posterID;
	}

	public void setPosterType(String posterType) {
		this.posterType = posterType;
	}

	public String getRideFee() {
		return rideFee;
	}

	public void setRideFee(String rideFee) {
		this.rideFee = rideFee;
	}

	/**
	 * routeID and trid are separate fields, and each is set on its own.
	 */
	public String getRouteID() {
		return routeID;
	}

	public void setRouteID(String routeID) {
		this.routeID = routeID;
	}

	/**
	 * seatNum is text, so it is parsed before counts are compared.
	 */
	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getStartPos() {
		return startPos;
	}

	public void setStartPos(String startPos) {
		this.startPos = startPos;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTod(String tod) {
		this.tod = tod;
	}

	public void setToe(String toe) {
		this.toe = toe;
	}

	public void setTor(String tor) {
		this.tor = tor;
	}

	public void setTrid(String trid) {
		this.trid = trid;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	/**
	 * A point is required at construction, so the map position must be known before the text
	 * fields are filled.
	 */
	public TaskRoute(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
}
