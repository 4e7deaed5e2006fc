// Stand-in for Baidu's map SDK RouteOverlay (not on Maven Central): keeps the route it shows; nothing drawn.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView map) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}
}
