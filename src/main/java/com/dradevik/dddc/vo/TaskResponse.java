/*
 * Holds one response to a task as twenty-five String fields, each exposed through a matching
 * getter and setter that store or return the value unchanged. Replier fields sit beside similarly
 * named ones, for instance gender beside replierGender, telNo beside replierTelNo and commendNum
 * beside replierCommendNum, and each is stored separately, so setting one never changes the other.
 * Field names mix capitalised and lowercase forms, and the accessor names follow the field names
 * as written, such as getTOA and getLisencePlate.
 */
package com.dradevik.dddc.vo;

public class TaskResponse {
	/**
	 * Longitude and Latitude are kept as text, so no coordinate parsing or range check happens
	 * here; every field starts null until its setter runs.
	 */
	private String trid,ReplierType,TaskRouteID,ReplierID,UserAvatar,NickName,Longitude,Latitude,TOA,CreateTime,Status,replierAvatar,
					replierName,replierGender,replierTelNo,replierCommendNum,posterID,posterType,gender,commendNum
					,lisencePlate,txtSta,trtrid,tradStatus,telNo;

	public String getTrid() {
		return trid;
	}

	public void setTrid(String trid) {
		this.trid = trid;
	}

	public String getReplierType() {
		return ReplierType;
	}


	/**
	 * Capitalised fields are assigned without this. because the lowercase parameter differs in
	 * case, so setReplierType(x) writes ReplierType; the same holds for each setter down to
	 * setStatus.
	 */
	public void setReplierType(String replierType) {
		ReplierType = replierType;
	}


	public String getTaskRouteID() {
		return TaskRouteID;
	}


	public void setTaskRouteID(String taskRouteID) {
		TaskRouteID = taskRouteID;
	}


	public String getReplierID() {
		return ReplierID;
	}


	public void setReplierID(String replierID) {
		ReplierID = replierID;
	}


	public String getUserAvatar() {
		return UserAvatar;
	}


	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}


	public String getNickName() {
		return NickName;
	}


	public void setNickName(String nickName) {
		NickName = nickName;
	}


	public String getLongitude() {
		return Longitude;
	}


	public void setLongitude(String longitude) {
		Longitude = longitude;
	}


	public String getLatitude() {
		return Latitude;
	}


	public void setLatitude(String latitude) {
		Latitude = latitude;
	}


	public String getTOA() {
		return TOA;
	}


	public void setTOA(String tOA) {
		TOA = tOA;
	}


	public String getCreateTime() {
		return CreateTime;
	}


	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}


	public String getStatus() {
		return Status;
	}


	public void setStatus(String status) {
		Status = status;
	}


	public String getReplierAvatar() {
		return replierAvatar;
	}


	/**
	 * From here on parameter and field share one name, so this. is required; without it the setter
	 * would assign the parameter to itself and leave the field unchanged.
	 */
	public void setReplierAvatar(String replierAvatar) {
		this.replierAvatar = replierAvatar;
	}


	public String getReplierName() {
		return replierName;
	}


	public void setReplierName(String replierName) {
		this.replierName = replierName;
	}


	public String getReplierGender() {
		return replierGender;
	}


	public void setReplierGender(String replierGender) {
		this.replierGender = replierGender;
	}


	public String getReplierTelNo() {
		return replierTelNo;
	}


	public void setReplierTelNo(String replierTelNo) {
		this.replierTelNo = replierTelNo;
	}


	public String getReplierCommendNum() {
		return replierCommendNum;
	}


	public void setReplierCommendNum(String replierCommendNum) {
		this.replierCommendNum = replierCommendNum;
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


	public String getGender() {
		return gender;
	}


	public void setGender(String gender) {
		this.gender = gender;
	}


	public String getCommendNum() {
		return commendNum;
	}


	public void setCommendNum(String commendNum) {
		this.commendNum = commendNum;
	}


	public String getLisencePlate() {
		return lisencePlate;
	}


	public void setLisencePlate(String lisencePlate) {
		this.lisencePlate = lisencePlate;
	}


	public String getTxtSta() {
		return txtSta;
	}


	public void setTxtSta(String txtSta) {
		this.txtSta = txtSta;
	}


	public String getTrtrid() {
		return trtrid;
	}


	public void setTrtrid(String trtrid) {
		this.trtrid = trtrid;
	}


	public String getTradStatus() {
		return tradStatus;
	}


	public void setTradStatus(String tradStatus) {
		this.tradStatus = tradStatus;
	}


	public String getTelNo() {
		return telNo;
	}


	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
	
	
	

}
