/*
 * Holds the whole route in one delimited string; splitting on ';' and then ',' yields the
 * longitude and latitude pairs.
 */
package com.dradevik.dddc.ddbean;

/**
 * 路线点串，"经度,纬度;经度,纬度;…"
 */
public class MapRouteList {

	private String polyline;

	public String getPolyline() {
		return polyline;
	}
	public void setPolyline(String polyline) {
		this.polyline = polyline;
	}
}
