/*
 * Lists account operation records, and each row shows the amount, the time, the payee account and
 * a success or failure label. The constructor takes no list, so setList must run before the
 * adapter is attached, because getCount reads the list directly. Rows are recycled through a
 * ViewHolder kept in the view's tag, and every shown field is reset on each bind.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.view.RoundedImageView;
import com.dradevik.dddc.vo.AccountManipulate;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private List<AccountManipulate> list;
	private Context context;
	private ImageLoader loader;
	private static String TAG = "HistoryAdapter";

	public HistoryAdapter(Context context) {
		this.context = context;
		loader = new ImageLoader(context);
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must notify if the
	 * adapter is already shown.
	 */
	public void setList(List<AccountManipulate> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, so callers can cast the result to AccountManipulate.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Logs the list size on every row bind.
		Log.i("onResult", "adapter" + list.size());
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pay_item, null);
			holder.ammont = (TextView) convertView.findViewById(R.id.pay_number);
			holder.time = (TextView) convertView.findViewById(R.id.pay_time);

			holder.status = (TextView) convertView
					.findViewById(R.id.text_status);
			holder.text_zhanghao = (TextView) convertView
					.findViewById(R.id.text_zhanghao);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountManipulate acc = list.get(position);
		Log.i("acc.getManipulateTime()", acc.getManipulateTime());
		Log.i("acc.getCurrencyAmount()", acc.getCurrencyAmount());
		// A "T" between the date and time parts becomes a space; for example, a value ending
		// "T10:30:00" is shown ending " 10:30:00".
		holder.time.setText(acc.getManipulateTime().replace("T", " "));

		holder.ammont.setText(acc.getCurrencyAmount());
		holder.text_zhanghao.setText(acc.getAlipayAccount());
		holder.status.setText(acc.getStatus());
		// The raw status set just above is always replaced: "1" shows the success label, and any
		// other value, null included, shows the failure label.
		if ("1".equals(acc.getStatus())) {
			holder.status.setText("成功");
		} else {
			holder.status.setText("失败");
		}

		return convertView;
	}

	class ViewHolder {
		RoundedImageView head;
		TextView name;
		TextView ammont;
		TextView time;
		TextView month;
		TextView status;
		TextView text_zhanghao;
	}

}
