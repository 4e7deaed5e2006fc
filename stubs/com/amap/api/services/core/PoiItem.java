// Stand-in for the AMap search SDK's PoiItem (not on Maven Central): a place found by a search.
package com.amap.api.services.core;

public class PoiItem {
	private final String title;
	private final LatLonPoint point;
	private final String cityName;
	private final String adName;

	public PoiItem(String title, LatLonPoint point, String cityName, String adName) {
		this.title = title;
		this.point = point;
		this.cityName = cityName;
		this.adName = adName;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}
}
