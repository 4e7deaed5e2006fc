/*
 * Lists the responses to one route. The route fields (endpoints, distance, fee, id and post type)
 * come from the constructor and are shared by every row, while each row's replier, avatar and
 * status come from its TaskResponse. When isSelf is true and a response is not yet agreed, the row
 * shows an agree button that sends ReplyTaskResponse. A "200" reply marks the item agreed locally
 * and redraws the list, so the button disappears without a reload.
 */
package com.dradevik.dddc.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.server.ReplyTaskResponse;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.TaskResponse;

import java.util.List;

/**
 * 一条线路收到的回应：回应人、线路的起止、距离和费用；自己的线路上可以同意一个回应（ReplyTaskResponse）
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<TaskResponse> list;
	private ImageLoader loader;
	private String distance, ridefee, startpos, endpos, routeid, posttype;
	private BaseDataService.DataServiceResponder responder;
	private boolean isSelf;

	/**
	 * list is held as passed, so getCount reads its current size. responder only receives failures
	 * of the agree request.
	 */
	public OrderAdapter(Context context, List<TaskResponse> list, ImageLoader loader, String distance, String ridefee,
			String startpos, String endpos, String routeid, BaseDataService.DataServiceResponder responder, boolean isSelf,
			String posttype) {
		this.context = context;
		this.list = list;
		this.loader = loader;
		this.distance = distance;
		this.ridefee = ridefee;
		this.startpos = startpos;
		this.endpos = endpos;
		this.routeid = routeid;
		this.responder = responder;
		this.isSelf = isSelf;
		this.posttype = posttype;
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
			// Rows are recycled, so every text, the button state and the click listener are set
			// again below for each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_response_item, null);
		}
		final TaskResponse response = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(response.getReplierName());
		// 车主发的线路，回应的是乘客
		((TextView) convertView.findViewById(R.id.tv_type)).setText("1".equals(posttype) ? "乘客" : "车主");
		((TextView) convertView.findViewById(R.id.tv_from)).setText(startpos);
		((TextView) convertView.findViewById(R.id.tv_to)).setText(endpos);
		((TextView) convertView.findViewById(R.id.tv_distence)).setText(distance + "km");
		((TextView) convertView.findViewById(R.id.tv_price)).setText(ridefee + "积分");
		loader.DisplayImage(response.getReplierAvatar(), (ImageView) convertView.findViewById(R.id.imageavater));
		// Status "1" means agreed. Any other value, including null, shows as waiting.
		boolean agreed = "1".equals(response.getStatus());
		((TextView) convertView.findViewById(R.id.tv_status)).setText(agreed ? "已同意" : "等待同意");
		Button agree = (Button) convertView.findViewById(R.id.btn_agree);
		// The button is shown only to the route's owner for an unagreed response: isSelf true with
		// status "0" shows it, and status "1" hides it.
		agree.setVisibility(isSelf && !agreed ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind, so a recycled row never acts on the response it
		// showed before.
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ReplyTaskResponse(new BaseDataService.DataServiceResponder() {
					public void onFailure() {
						responder.onFailure();
					}

					public void onResult(BaseDataService.DataServiceResult result) {
						// Only msg "200" changes the status, but the toast shows result.result in
						// every case.
						if ("200".equals(result.msg)) {
							response.setStatus("1");
							notifyDataSetChanged();
						}
						CommonUtil.showToast(context, (String) result.result);
					}
				}, XmlUtil.replyTaskResponse(routeid, response.getTrid(), "1"), "ReplyTaskResponse", context).execute();
			}
		});
		return convertView;
	}
}
