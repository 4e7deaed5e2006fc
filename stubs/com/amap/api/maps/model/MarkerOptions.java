// Stand-in for the AMap 3D map SDK's MarkerOptions (not on Maven Central).
package com.amap.api.maps.model;

public class MarkerOptions {
	private LatLng position;
	private String title;
	/**
	 * Icon, draggable and perspective are only stored; nothing draws or drags, unlike AMap's
	 * marker.
	 */
	private BitmapDescriptor icon;
	private boolean draggable;
	private boolean perspective;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
