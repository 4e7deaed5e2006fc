/*
 * Lists candidate addresses, one line for each map in tempList. Each row shows the map's "address"
 * value followed directly by its "xiangaddress" value with no separator, so "A" and "B" show as
 * "AB". Every map needs both keys, since toString is called on each value.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeChooseAddressAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<HashMap<String, String>> tempList;
	public int tempLen;

	public NoticeChooseAddressAdapter(Context context,
			ArrayList<HashMap<String, String>> tempList) {
		this.context = context;
		this.tempList = tempList;
	}

	@Override
	public int getCount() {
		return tempList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the layout only when no recycled row is offered, then keeps the holder in the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.noticechooseaddressitem,
					null);
			holder.textcity = (TextView) convertView
					.findViewById(R.id.textcity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textcity.setText((String) tempList.get(position).get("address").toString()+tempList.get(position).get("xiangaddress").toString());

		return convertView;
	}

	class ViewHolder {
		TextView textcity;
	}
}
