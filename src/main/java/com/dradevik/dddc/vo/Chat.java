/*
 * Holds one chat message as text fields. Because it is Serializable, it can travel in a Bundle or
 * an Intent extra.
 */
package com.dradevik.dddc.vo;

import java.io.Serializable;

/**
 * 一条聊天消息（GetUnreadChatMsgList 的 V_ChatMsgs）；type 为 l 对方发来，r 自己发出
 */
public class Chat implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The id is stored and exposed as CMID, through getCMID and setCMID.
	 */
	private String CMID;
	private String senderID;
	private String receiverID;
	private String msgType;
	private String msgContent;
	/**
	 * sendTime and recordMilis are kept as the server text; no date parsing happens here.
	 */
	private String sendTime;
	private String recordMilis;
	private String status;
	/**
	 * type is free text; nothing here limits it to the documented values.
	 */
	private String type;

	public String getCMID() {
		return CMID;
	}

	public void setCMID(String CMID) {
		this.CMID = CMID;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getRecordMilis() {
		return recordMilis;
	}

	public void setRecordMilis(String recordMilis) {
		this.recordMilis = recordMilis;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
