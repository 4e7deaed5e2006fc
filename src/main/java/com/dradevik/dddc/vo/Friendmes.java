/*
 * Holds a summary of one sender's messages as eight Strings: the sender's id, avatar and nickname,
 * an unread count, the type, content and send time of the last message, and a status. It can be
 * filled at once through the eight-argument constructor or built empty and filled through setters.
 */
package com.dradevik.dddc.vo;

// 好友消息内容vo
public class Friendmes {

	private String SenderID;
	private String SenderAvatar;
	private String SenderNickName;
	private String UnreadMsgNum;
	private String LastMsgType;
	private String LastMsgContent;
	private String LastMsgSendTime;
	private String Status;
	
	/**
	 * Arguments map one-to-one onto the fields in the order listed; no this. is needed because
	 * each capitalised field differs in case from its lowercase parameter, so SenderID = senderID
	 * writes the field.
	 */
	public Friendmes(String senderID, String senderAvatar, String senderNickName,String unreadMsgNum,String lastMsgType,String lastMsgContent,String lastMsgSendTime,String status) {
		super();
		SenderID = senderID;
		SenderAvatar = senderAvatar;
		SenderNickName = senderNickName;
		UnreadMsgNum = unreadMsgNum;
		LastMsgType = lastMsgType;
		LastMsgContent = lastMsgContent;
		LastMsgSendTime = lastMsgSendTime;
		Status=status;
	}
	
	/**
	 * Leaves every field null, including UnreadMsgNum, which is a String and so has no numeric
	 * default.
	 */
	public Friendmes() {
	}
	
	public String getSenderID() {
		return SenderID;
	}
	public void setSenderID(String senderID) {
		SenderID = senderID;
	}
	public String getSenderAvatar() {
		return SenderAvatar;
	}
	public void setSenderAvatar(String senderAvatar) {
		SenderAvatar = senderAvatar;
	}
	public String getSenderNickName() {
		return SenderNickName;
	}
	public void setSenderNickName(String senderNickName) {
		SenderNickName = senderNickName;
	}
	public String getUnreadMsgNum() {
		return UnreadMsgNum;
	}
	public void setUnreadMsgNum(String unreadMsgNum) {
		UnreadMsgNum = unreadMsgNum;
	}
	public String getLastMsgType() {
		return LastMsgType;
	}
	public void setLastMsgType(String lastMsgType) {
		LastMsgType = lastMsgType;
	}
	public String getLastMsgContent() {
		return LastMsgContent;
	}
	public void setLastMsgContent(String lastMsgContent) {
		LastMsgContent = lastMsgContent;
	}
	public String getLastMsgSendTime() {
		return LastMsgSendTime;
	}
	public void setLastMsgSendTime(String lastMsgSendTime) {
		LastMsgSendTime = lastMsgSendTime;
	}
	
	public String getStatus() {
		return Status;
	}
	
	public void setStatus(String status) {
		this.Status=status;
	}
	
}
