/*
 * Lists system messages, and each row shows a type label, the message description and the poster's
 * avatar. updateListView swaps in a new list and notifies the list view, so the same adapter can
 * be refreshed. getView recycles rows through a ViewHolder and hands the type label to initType,
 * which turns the msgType code into text.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.view.RoundedImageView;
import com.dradevik.dddc.vo.SystemMsg;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
	private Context mContext;
	// 存放SystemMsg列表
	private List<SystemMsg> list = null;

	private ImageLoader imgLoader;

	public SystemMsgAdapter(Context mContext, List<SystemMsg> list) {
		this.mContext = mContext;
		this.list = list;
		imgLoader = new ImageLoader(mContext);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<SystemMsg> list) {
		// Replaces the list without copying it; the notify call then redraws the visible rows from
		// the new list.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		// Returns the SystemMsg itself, not its position.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.sysmsg_item,
					null);
			viewHolder.head = (RoundedImageView) view
					.findViewById(R.id.riv_head);

			viewHolder.type = (TextView) view.findViewById(R.id.tv_type);
			viewHolder.content = (TextView) view.findViewById(R.id.tv_content);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The description and avatar are set on every bind; the type label depends on initType.
		SystemMsg systemMsg = list.get(position);
		viewHolder.content.setText(systemMsg.getDescription());
		initType(viewHolder.type, systemMsg);
		imgLoader.DisplayImage(systemMsg.getPosterAvatar(), viewHolder.head);
		return view;

	}

	private void initType(TextView tv, SystemMsg systemMsg) {
		// 0,1,2,3,4,5讯息类型(系统通知,线路消息,社区消息,认证消息,商品消息,系统通知)
		String type = systemMsg.getMsgType();
		// Codes "0" and "5" give the same label; any other code, or null, leaves the text tv
		// already had.
		if ("0".equals(type)) {
			tv.setText("系统通知");
		} else if ("1".equals(type)) {
			tv.setText("线路消息");
		} else if ("2".equals(type)) {
			tv.setText("社区消息");
		} else if ("3".equals(type)) {
			tv.setText("认证消息");
		} else if ("4".equals(type)) {
			tv.setText("商品消息");
		} else if ("5".equals(type)) {
			tv.setText("系统通知");
		}

	}

	/**
	 * Caches the row's views so the lookups run only when a row is first inflated.
	 */
	class ViewHolder {
		TextView type;
		TextView content;
		RoundedImageView head;
	}
}
