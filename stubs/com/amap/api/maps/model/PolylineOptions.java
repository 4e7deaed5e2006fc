// Stand-in for the AMap 3D map SDK's PolylineOptions (not on Maven Central).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Width, dotting, geodesic and colour are only stored; unlike AMap, nothing is drawn.
	 */
	private float width;
	private boolean dottedLine;
	private boolean geodesic;
	private int color;

	public PolylineOptions add(LatLng... added) {
		Collections.addAll(points, added);
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	public PolylineOptions geodesic(boolean geodesic) {
		this.geodesic = geodesic;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
