/*
 * Envelope wrapping every call. The three-argument constructor sets token, module name and body,
 * while the no-argument form leaves all three null.
 */
package com.dradevik.dddc.ddbean;

/**
 * 请求报文：{"token":"","modular":接口名,"requestBody":请求体}，null 的项不发送。
 * getLastUserOrder 把只设了 userId 的本类当作请求体。
 */
public class RequestNetBaseBean {

	private String token;// 验证码，总是 ""
	private String modular;// 模块号（接口名）
	/**
	 * Typed as Object so any body shape fits; how it serialises depends on its runtime type.
	 */
	private Object requestBody;// 请求体：bean、Map、String 或 null
	/**
	 * The three-argument constructor does not set this; only setUserId fills it.
	 */
	private String userId;// 用户ID

	public RequestNetBaseBean() {
	}

	public RequestNetBaseBean(String token, String modular, Object requestBody) {
		this.token = token;
		this.modular = modular;
		this.requestBody = requestBody;
	}

	public String getToken() {
		return token;
	}
	public String getModular() {
		return modular;
	}
	public Object getRequestBody() {
		return requestBody;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
