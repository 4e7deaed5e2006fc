// Stand-in for Baidu's map SDK MyLocationOverlay (not on Maven Central): keeps its data and mode; no renderer.
package com.baidu.mapapi.map;

public class MyLocationOverlay {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private LocationData data;
	private LocationMode mode = LocationMode.NORMAL;
	private boolean compass;

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void enableCompass() {
		compass = true;
	}
}
