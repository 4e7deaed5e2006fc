/*
 * Backs a ride-order list that does not draw the first map of tempList: row n shows entry n+1, so
 * getCount reports one fewer than the list size. getView fills a recycled orderitem row from the
 * entry's string keys, turns the numeric "kinds" status into a label, and hides the like and
 * report buttons when the passenger is the logged-in user. The like button sends a comment request
 * through CommentServer, and its result goes to the responder handed in by the caller. The report
 * button opens ReportActivity with the entry's trip details as extras, and avatars load through
 * the adapter's one ImageLoader.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.register.ReportActivity;
import com.dradevik.dddc.server.CommentServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DriverAdapter extends BaseAdapter {
	public Context context;
	/**
	 * Each map holds one order's fields under keys such as startpos, endpos, distance, rideFee,
	 * kinds, pessengerid, pessengername and pessengeravatar; this adapter skips index 0.
	 */
	public ArrayList<HashMap<String, String>> tempList;
	private ImageLoader imageLoader;
	/**
	 * Receives the outcome of the like request sent from a row; the adapter itself does not handle
	 * that result.
	 */
	private BaseDataService.DataServiceResponder responder;
	private int temPosition;

	public DriverAdapter(Context context,
			ArrayList<HashMap<String, String>> tempList,
			BaseDataService.DataServiceResponder responder) {
		this.context = context;
		this.responder = responder;
		this.tempList = tempList;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// One less than the list size because entry 0 is not shown; a list of 4 maps gives 3 rows,
		// showing entries 1 to 3.
		return tempList.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.orderitem, null);
			holder.from = (TextView) convertView.findViewById(R.id.tv_from);
			holder.to = (TextView) convertView.findViewById(R.id.tv_to);
			holder.textkinds = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.dis = (TextView) convertView.findViewById(R.id.tv_distence);
			holder.money = (TextView) convertView.findViewById(R.id.tv_price);
			holder.textname = (TextView) convertView.findViewById(R.id.tv_name);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageavater);
			holder.zan = (ImageView) convertView.findViewById(R.id.btnzan);
			holder.jubao = (Button)convertView.findViewById(R.id.btnreport);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		temPosition = position;
		// Every lookup adds 1 to position, so row 0 shows tempList.get(1).
		holder.from
				.setText(tempList.get(position + 1).get("startpos"));
		holder.to.setText(tempList.get(position + 1).get("endpos"));
		holder.dis
				.setText(tempList.get(position + 1).get("distance"));
		holder.money.setText(tempList.get(position + 1).get("rideFee"));
		// Codes "1" to "9" become status labels; any other value, including null, is shown as it
		// came.
		String kinds = tempList.get(position + 1).get("kinds");
		if ("9".equals(kinds)) {
			kinds = "取消交易";
		} else if ("8".equals(kinds)) {
			kinds = "交易完成";
		} else if ("7".equals(kinds)) {
			kinds = "用户确认未到达";
		} else if ("6".equals(kinds)) {
			kinds = "用户确认到达";
		} else if ("5".equals(kinds)) {
			kinds = "司机到达";
		} else if ("4".equals(kinds)) {
			kinds = "司机确认乘客未上车";
		} else if ("3".equals(kinds)) {
			kinds = "司机确认上车";
		} else if ("2".equals(kinds)) {
			kinds = "用户确认上车";
		} else if ("1".equals(kinds)) {
			kinds = "已确认";
		}
		holder.textkinds.setText(kinds);
		holder.textname.setText(tempList.get(position + 1).get("pessengername"));
		// Comparing the logged-in uid with the passenger id hides both buttons on the user's own
		// orders. The else branch is needed because a recycled row may have had them hidden.
		String userid = UserInfo.sharedUserInfo().uid;
		if (userid.equals(tempList.get(position + 1).get("pessengerid")
				.toString())) {
			holder.zan.setVisibility(View.INVISIBLE);
			holder.jubao.setVisibility(View.INVISIBLE);
		} else {
			holder.zan.setVisibility(View.VISIBLE);
			holder.jubao.setVisibility(View.VISIBLE);
		}
		// Listeners use the row's own position, not the last rendered one
		holder.zan.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// The request body from XmlUtil.getcomment carries "2" and the passenger id, and
				// the outcome goes to responder, not to this adapter.
				new CommentServer(context, responder, XmlUtil.getcomment("2",
						tempList.get(position + 1).get("pessengerid")
								.toString()), "Comment").execute();
			}
		});
		holder.jubao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras are read from the entry when the button is clicked, giving
				// ReportActivity the target's id and name and the trip's fields.
				Intent it = new Intent();
				it.putExtra("targetid", tempList.get(position + 1).get("pessengerid")
						.toString());
				it.putExtra("name", tempList.get(position + 1).get("pessengername"));
                it.putExtra("from", tempList.get(position + 1).get("startpos"));
                it.putExtra("to", tempList.get(position + 1).get("endpos"));
                it.putExtra("distence", tempList.get(position + 1).get("distance"));
                it.putExtra("rideFree", tempList.get(position + 1).get("rideFee"));
                it.setClass(context, ReportActivity.class);
                context.startActivity(it);
			}
		});
		// Called on every bind, so a recycled row's ImageView is handed the current row's avatar
		// URL.
		String imageUrl = tempList.get(position + 1).get("pessengeravatar");
		imageLoader.DisplayImage(imageUrl, holder.imageView);
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView from;
		TextView to;
		TextView textkinds;
		TextView dis;
		TextView money;
		TextView textname;
		ImageView imageView;
		ImageView zan;
		Button jubao;
	}

}
