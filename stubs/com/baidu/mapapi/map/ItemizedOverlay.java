// Stand-in for Baidu's map SDK ItemizedOverlay (not on Maven Central): keeps its marked points; nothing drawn.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView map) {
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}
}
