/*
 * Holds a version record of id, URL and content text plus an int id that stays 0 until set; it is
 * Serializable and prints all four fields.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

public class Vers implements Serializable {
	
	private String VId; //版本编号

	private String VUrl; //URL地址

	private String VCon;//版本信息

	private int id;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVId() {
		return VId;
	}

	public void setVId(String vId) {
		// The parameter differs from the field only in letter case, so the plain assignment still
		// reaches the field.
		VId = vId;
	}

	public String getVUrl() {
		return VUrl;
	}

	public void setVUrl(String vUrl) {
		VUrl = vUrl;
	}

	public String getVCon() {
		return VCon;
	}

	public void setVCon(String vCon) {
		VCon = vCon;
	}

	@Override
	public String toString() {
		return "Vers [VId=" + VId + ", VUrl=" + VUrl + ", VCon=" + VCon
				+ ", id=" + id + "]";
	}

	
}
