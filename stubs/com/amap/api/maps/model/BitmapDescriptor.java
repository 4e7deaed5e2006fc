// Stand-in for the AMap 3D map SDK's BitmapDescriptor (not on Maven Central): names a drawable resource.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
