/*
 * Shows friend-message summaries, one row per Friendmes with the sender's nickname, the time and
 * content of the last message, and the sender's avatar. getView reuses rows through a ViewHolder
 * kept in the view's tag and sets all four fields on every bind, so a recycled row shows only the
 * current entry.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.view.RoundedImageView;
import com.dradevik.dddc.vo.Friendmes;

import java.util.ArrayList;

public class FriendmesAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Held by reference, so changes to it appear only after the owner calls notifyDataSetChanged.
	 */
	private ArrayList<Friendmes> alist;
	private ImageLoader loader;

	public FriendmesAdapter(Context context, ArrayList<Friendmes> alist,
			ImageLoader loader) {
		this.context = context;
		this.alist = alist;
		this.loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Friendmes object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only when the list offers no row to recycle.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.friendmesitem, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.textfriendname);
			holder.content = (TextView) convertView
					.findViewById(R.id.textcontent);
			holder.time = (TextView) convertView.findViewById(R.id.texttime);
			holder.avatarimg = (RoundedImageView) convertView
					.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The three texts and the avatar are set on every call, recycled rows included.
		holder.name.setText(alist.get(position).getSenderNickName());
		holder.time.setText(alist.get(position).getLastMsgSendTime());
		holder.content.setText(alist.get(position).getLastMsgContent());
		loader.DisplayImage(alist.get(position).getSenderAvatar(),
				holder.avatarimg);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView content;
		TextView time;
		ImageView avatarimg;
	}

}
