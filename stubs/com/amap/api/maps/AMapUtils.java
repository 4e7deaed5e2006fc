// Stand-in for the AMap maps SDK's AMapUtils (not on Maven Central): the straight-line distance
// in metres, handed on to Android's Location.distanceBetween.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
	public static float calculateLineDistance(LatLng from, LatLng to) {
		float[] result = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
		return result[0];
	}
}
