// Stand-in for Baidu's map SDK MKDrivingRouteResult (not on Maven Central): one plan of one route.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKRoute route) {
		plan = new MKRoutePlan(route);
	}

	public MKRoutePlan getPlan(int index) {
		return plan;
	}
}
