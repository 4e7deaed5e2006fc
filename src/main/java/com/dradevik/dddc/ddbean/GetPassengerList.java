/*
 * Wraps a token string, a module string and a list of PassengerList entries. There is only the
 * implicit constructor, so all three start null; the list needs a null check before it is
 * iterated.
 */
package com.dradevik.dddc.ddbean;

import java.util.List;

/**
 * 搜索常用路线的时候，服务器返回回来的实体类
 * 
 */
public class GetPassengerList {

	private String token;// 验证码
	private String modular;// 模块号
	private List<PassengerList> list;// 元素集合

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getModular() {
		return modular;
	}

	public void setModular(String modular) {
		this.modular = modular;
	}

	public List<PassengerList> getList() {
		return list;
	}

	public void setList(List<PassengerList> list) {
		this.list = list;
	}
}
