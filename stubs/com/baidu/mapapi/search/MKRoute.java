// Stand-in for Baidu's map SDK MKRoute (not on Maven Central): its length in metres.
package com.baidu.mapapi.search;

public class MKRoute {
	private final int distance;

	MKRoute(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
