// Stand-in for Baidu's map SDK MapView (not on Maven Central): a plain view holding its controller, nothing drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public void refresh() {
		invalidate();
	}
}
