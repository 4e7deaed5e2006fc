/*
 * Lists car brands and shows a letter header above the first brand of each group. Whether a header
 * shows depends on comparing a row's upper-cased letter with the previous row's, so the list must
 * be sorted by letter for each letter to appear only once. Rows reuse a ViewHolder kept in the
 * view's tag.
 */
package com.dradevik.dddc.ddadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.CarBrandBean;

import java.util.List;
import java.util.Locale;

/**
 * 汽车品牌列表的适配器，每组首字母的第一项上方显示该字母。
 */
public class DriverTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarBrandBean> list;

	public DriverTypeAdapter(Context context, List<CarBrandBean> list) {
		this.mContext = context;
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.selectpinpai_listview_item, null);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarBrandBean bean = list.get(position);
		String letter = getLetter(position);
		// For example, with letters A, A, B, rows 0 and 2 show headers A and B and row 1 hides it.
		// Visibility is set both ways because a recycled row may still carry an old header.
		if (position == 0 || !letter.equals(getLetter(position - 1))) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(letter);
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getCarbrname());
		return convertView;
	}

	private String getLetter(int position) {
		// Upper-cases with the default locale, so "b" and "B" count as the same group.
		// getCarbrletter must not return null.
		return list.get(position).getCarbrletter().toUpperCase(Locale.getDefault());
	}

	class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
