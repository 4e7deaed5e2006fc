/*
 * Pairs a user ID with the image text, both set once in the constructor and read back through
 * getters.
 */
package com.dradevik.dddc.ddbean;

/**
 * 上传头像请求（uploadImage）
 */
public class UploadImage {

	private String userId;// 用户ID
	private String image;// 图片字符串

	public UploadImage(String userId, String image) {
		this.userId = userId;
		this.image = image;
	}

	public String getUserId() {
		return userId;
	}
	public String getImage() {
		return image;
	}
}
