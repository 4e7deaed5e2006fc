package com.dradevik.dddc.ddinterfaces;

/**
 * Reports the outcome of one request, either JSON text or an error message.
 */
public interface HttpRequestListener {

	/**
	 * 请求成功返回结果，返回的是json字符串
	 * 
	 * @param result
	 */
	void onSuccess(String result);

	/**
	 * 请求失败提示信息
	 * 
	 * @param error
	 */
	void onFailure(String error);
}
