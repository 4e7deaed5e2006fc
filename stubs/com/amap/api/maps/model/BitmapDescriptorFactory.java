// Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (not on Maven Central).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
