/*
 * Wraps a list of BannerList entries under responseBody. It is Serializable, and toString prints
 * the list through each entry's own toString.
 */
package com.dradevik.dddc.ddbean;

import java.io.Serializable;
import java.util.List;

public class BannerInfo implements Serializable{

    //轮播图
    private List<BannerList> responseBody;

    public List<BannerList> getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(List<BannerList> responseBody) {
        this.responseBody = responseBody;
    }

	@Override
	public String toString() {
		return "BannerInfo{" +
				"responseBody=" + responseBody +
				'}';
	}
}
