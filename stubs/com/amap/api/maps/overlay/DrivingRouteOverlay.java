// Stand-in for the AMap SDK's DrivingRouteOverlay (not on Maven Central): puts start and end markers
// of a driving route on the map and fits the camera to them.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
	private final AMap map;
	private final LatLng start;
	private final LatLng end;
	private final List<Marker> markers = new ArrayList<Marker>();

	/**
	 * Context and path are ignored, so no route line is drawn, unlike AMap's overlay, which draws
	 * the path.
	 */
	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = new LatLng(start.getLatitude(), start.getLongitude());
		this.end = new LatLng(end.getLatitude(), end.getLongitude());
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(start).icon(getStartBitmapDescriptor())));
		markers.add(map.addMarker(new MarkerOptions().position(end).icon(getEndBitmapDescriptor())));
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
	}

	protected BitmapDescriptor getStartBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return null;
	}
}
