/*
 * Holds one friendship record as text. It carries both sides' id, name, avatar, gender and
 * description, along with the request message, the apply and respond times and a status.
 */
package com.dradevik.dddc.vo;

import java.io.Serializable;

/**
 * 好友关系（GetFriendsList 的 V_Friends）：Status 1 新的邀请，2 好友
 */
public class Contactor implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * fid is stored as given; nothing here checks that it is unique.
	 */
	private String fid;
	/**
	 * The host fields describe one party and the friend fields the other; this class does not say
	 * which one is the current user.
	 */
	private String hostID;
	private String hostName;
	private String hostAvatar;
	private String hostGender;
	private String hostDes;
	/**
	 * The friend fields mix plural and singular names: friendsID, friendsName and friendsAvatar,
	 * but friendGender and friendDes. The accessors follow the same spelling.
	 */
	private String friendsID;
	private String friendsName;
	private String friendsAvatar;
	private String friendGender;
	private String friendDes;
	private String message;
	/**
	 * applyTime and respondTime stay as server text, so ordering by them needs parsing first.
	 */
	private String applyTime;
	private String respondTime;
	/**
	 * FileUtil.sort orders lists by this value with compareTo, so it must be non-null before
	 * sorting.
	 */
	private String status;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostAvatar() {
		return hostAvatar;
	}

	public void setHostAvatar(String hostAvatar) {
		this.hostAvatar = hostAvatar;
	}

	public String getHostGender() {
		return hostGender;
	}

	public void setHostGender(String hostGender) {
		this.hostGender = hostGender;
	}

	public String getHostDes() {
		return hostDes;
	}

	public void setHostDes(String hostDes) {
		this.hostDes = hostDes;
	}

	public String getFriendsID() {
		return friendsID;
	}

	public void setFriendsID(String friendsID) {
		this.friendsID = friendsID;
	}

	public String getFriendsName() {
		return friendsName;
	}

	public void setFriendsName(String friendsName) {
		this.friendsName = friendsName;
	}

	public String getFriendsAvatar() {
		return friendsAvatar;
	}

	public void setFriendsAvatar(String friendsAvatar) {
		this.friendsAvatar = friendsAvatar;
	}

	public String getFriendGender() {
		return friendGender;
	}

	public void setFriendGender(String friendGender) {
		this.friendGender = friendGender;
	}

	public String getFriendDes() {
		return friendDes;
	}

	public void setFriendDes(String friendDes) {
		this.friendDes = friendDes;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getRespondTime() {
		return respondTime;
	}

	public void setRespondTime(String respondTime) {
		this.respondTime = respondTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
