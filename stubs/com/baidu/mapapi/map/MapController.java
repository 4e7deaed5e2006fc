// Stand-in for Baidu's map SDK MapController (not on Maven Central): keeps centre and zoom; no renderer.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private float zoom;

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}
}
