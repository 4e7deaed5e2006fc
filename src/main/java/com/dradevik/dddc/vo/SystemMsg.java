/*
 * Holds one system message's type, text and poster avatar, as set by GetSysMsgListServer from
 * MsgType, Description and PosterAvatar.
 */
package com.dradevik.dddc.vo;

import java.io.Serializable;

/**
 * 系统消息（GetSysMsgList 的 V_SysMsg）：类型、内容与发布者头像
 */
public class SystemMsg implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;
	private String msgType;
	private String description;
	private String posterAvatar;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPosterAvatar() {
		return posterAvatar;
	}

	public void setPosterAvatar(String posterAvatar) {
		this.posterAvatar = posterAvatar;
	}
}
