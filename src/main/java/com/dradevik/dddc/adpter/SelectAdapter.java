/*
 * Shows a list of plain strings, one per row, in the tv_kinds view of select_item. The position
 * doubles as the item id.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;

import java.util.List;

/**
 * 选择列表（证件类型、车辆颜色、车辆型号）
 */
public class SelectAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;

	public SelectAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false keeps the row's layout parameters
			// while leaving attachment to the list view.
			convertView = LayoutInflater.from(context).inflate(R.layout.select_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_kinds)).setText(list.get(position));
		return convertView;
	}
}
