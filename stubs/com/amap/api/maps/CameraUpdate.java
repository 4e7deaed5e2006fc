// Stand-in for the AMap 3D map SDK's CameraUpdate (not on Maven Central): a change of target and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition apply(CameraPosition from) {
		return new CameraPosition(target != null ? target : from.target, zoom != null ? zoom : from.zoom);
	}
}
