// Stand-in for the AMap 3D map SDK's MapView (not on Maven Central): a plain FrameLayout holding a
// renderer-less AMap. Destroying it stops the map's location source, as the SDK does.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.setMyLocationEnabled(false);
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
