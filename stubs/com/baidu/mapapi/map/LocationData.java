// Stand-in for Baidu's map SDK LocationData (not on Maven Central): the position a MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float direction;
}
