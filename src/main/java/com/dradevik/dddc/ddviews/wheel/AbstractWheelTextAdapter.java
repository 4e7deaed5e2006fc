/*
 * Turns an index into a view: it inflates itemResourceId when no reusable view is given, then
 * writes getItemText into the chosen TextView. Subclasses supply getItemsCount and getItemText.
 */
package com.dradevik.dddc.ddviews.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：用布局 itemResource 显示每一项，把 getItemText 的文字放进其中 id 为
 * itemTextResource 的TextView（为0时整个布局就是TextView）。
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null, so callers must pass 0 to getItemsCount() minus one.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// With attachToRoot false the parent only supplies layout parameters; the caller adds
			// the view.
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// The cast requires a TextView; an id that is not found leaves the item without text.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return convertView;
	}
}
