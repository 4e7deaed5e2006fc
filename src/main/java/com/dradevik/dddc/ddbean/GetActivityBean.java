/*
 * Carries six strings describing one activity: an identifier, two titles, an image name, an end
 * time and a visit URL, all stored as given with no parsing. There is a six-argument constructor
 * and an empty one; after the empty one, every field is null until its setter runs.
 */
package com.dradevik.dddc.ddbean;

public class GetActivityBean {
	private String snId; //活动图片标识
	private String navigationTitle;// 导航栏标题
	private String propagandaTitle;// 宣传栏图片标题
	private String propagandaImage;// 宣传栏图片的名称
	/**
	 * Kept as text, so comparing it with the current time needs parsing by the caller.
	 */
	private String endTime;// 结束时间
	private String visitUrl;// 活动界面的链接

	/**
	 * Argument order matches field order; all six are strings, so an order mistake is not caught
	 * by the compiler.
	 */
	public GetActivityBean(String snId, String navigationTitle, String propagandaTitle, String propagandaImage, String endTime, String visitUrl) {
		super();
		this.snId = snId;
		this.navigationTitle = navigationTitle;
		this.propagandaTitle = propagandaTitle;
		this.propagandaImage = propagandaImage;
		this.endTime = endTime;
		this.visitUrl = visitUrl;
	}

	public GetActivityBean() {
		super();
	}

	public String getSnId() {
		return snId;
	}

	public void setSnId(String snId) {
		this.snId = snId;
	}

	public String getNavigationTitle() {
		return navigationTitle;
	}

	public void setNavigationTitle(String navigationTitle) {
		this.navigationTitle = navigationTitle;
	}

	public String getPropagandaTitle() {
		return propagandaTitle;
	}

	public void setPropagandaTitle(String propagandaTitle) {
		this.propagandaTitle = propagandaTitle;
	}

	public String getPropagandaImage() {
		return propagandaImage;
	}

	public void setPropagandaImage(String propagandaImage) {
		this.propagandaImage = propagandaImage;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getVisitUrl() {
		return visitUrl;
	}

	public void setVisitUrl(String visitUrl) {
		this.visitUrl = visitUrl;
	}
}
