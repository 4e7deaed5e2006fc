/*
 * Describes one banner entry with five strings: an image id, an image name, a show type, a
 * creation time and an activity id. It implements Serializable so it can travel inside a
 * serialized BannerInfo. It has only the implicit no-argument constructor, so every field stays
 * null until its setter is called.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;

/**
 * 轮播图
 */

public class BannerList implements Serializable{

    private String bannerImageId; //图片id
    private String bannerImageName; //图片地址
    private String bannerShowType; //图片类型
    private String bannerCreateTime;//创建的时间
    private String activityId; //活动的id

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getBannerImageId() {
        return bannerImageId;
    }

    public void setBannerImageId(String bannerImageId) {
        this.bannerImageId = bannerImageId;
    }

    public String getBannerImageName() {
        return bannerImageName;
    }

    public void setBannerImageName(String bannerImageName) {
        this.bannerImageName = bannerImageName;
    }

    public String getBannerShowType() {
        return bannerShowType;
    }

    public void setBannerShowType(String bannerShowType) {
        this.bannerShowType = bannerShowType;
    }

    public String getBannerCreateTime() {
        return bannerCreateTime;
    }

    public void setBannerCreateTime(String bannerCreateTime) {
        this.bannerCreateTime = bannerCreateTime;
    }

	/**
	 * Wraps each value in single quotes so adjacent fields are easy to tell apart in logs; an
	 * unset field prints as bannerImageId='null'.
	 */
	@Override
	public String toString() {
		return "BannerList{" +
				"bannerImageId='" + bannerImageId + '\'' +
				", bannerImageName='" + bannerImageName + '\'' +
				", bannerShowType='" + bannerShowType + '\'' +
				", bannerCreateTime='" + bannerCreateTime + '\'' +
				", activityId='" + activityId + '\'' +
				'}';
	}
}
