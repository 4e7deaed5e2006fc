/*
 * Route request body that holds start and end each as one "longitude,latitude" string, longitude
 * first, instead of separate coordinate fields.
 */
package com.dradevik.dddc.ddbean;

/**
 * 起终点路线请求（getMapShowRoute）
 */
public class GetMapShowRouteEnitiy {

	private String origin;// 起点 "经度,纬度"
	private String destination;// 终点 "经度,纬度"

	public GetMapShowRouteEnitiy(String origin, String destination) {
		this.origin = origin;
		this.destination = destination;
	}

	public String getOrigin() {
		return origin;
	}
	public String getDestination() {
		return destination;
	}
}
