/*
 * Loads the signed-in user's push preferences from the server, lets the user change them, and
 * saves them when the user leaves the screen. Two switches (new-order and weekend notices) and a
 * route-match degree are held in three fields. Both the server reply and user taps update these
 * fields. The degree is chosen in RouteNearByDegree: its "type" extra goes out as a request and
 * comes back as a result. onBack posts the three fields back to the server, so changes exist only
 * locally until then.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.PushSet;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.HashMap;
import java.util.Map;

public class PushSetting extends DdBaseActivity implements View.OnClickListener {
	private LinearLayout degreeLayout;
	private ImageView neworderImageView;
	private ImageView weekendImageView;

	private TextView degreeTextView;

	/**
	 * Route-match degree code. 1, 2 and 3 map to the three label texts shown in degreeTextView. It
	 * stays 1 until the server reply or the chooser replaces it.
	 */
	private int degreetype = 1;

	/**
	 * These flags mirror the switch images and are the values onBack sends. They start true, so
	 * the screen behaves as all-on until the load reply arrives.
	 */
	private boolean isNewOrderPush = true, isWeekendPush = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushsettings);
		initActionBar();
		initView();
		// This runs after initView because the reply handler writes into the views that initView
		// looks up.
		requestData();
	}

	private void requestData() {
		showProgressDialog("正在加载您的设置信息");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserUtil.getLoginUser().getLoginId());
		// Request id 111 selects the branch in onHttpRequestResult that fills the switches and the
		// degree label.
		httpRequestByPost(map, "getUserpushSetting", 111);
	}

	private void initView() {
		degreeLayout = (LinearLayout) findViewById(R.id.pushsetting_linearlayout_degree);
		degreeLayout.setOnClickListener(this);
		neworderImageView = (ImageView) findViewById(R.id.pushsetting_imageview_newordernotice);
		neworderImageView.setOnClickListener(this);
		weekendImageView = (ImageView) findViewById(R.id.pushsetting_imageview_weekendnotice);
		weekendImageView.setOnClickListener(this);
		degreeTextView = (TextView) findViewById(R.id.pushsetting_textview_degree);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.pushsetting_imageview_newordernotice:
			// Each tap flips the flag and swaps the image to match; nothing is sent to the server
			// at this point.
			if (isNewOrderPush) {
				isNewOrderPush = false;
				neworderImageView.setImageResource(R.drawable.button_shut);
			} else {
				isNewOrderPush = true;
				neworderImageView.setImageResource(R.drawable.button_open);
			}
			break;

		case R.id.pushsetting_imageview_weekendnotice:
			if (isWeekendPush) {
				isWeekendPush = false;
				weekendImageView.setImageResource(R.drawable.button_shut);
			} else {
				isWeekendPush = true;
				weekendImageView.setImageResource(R.drawable.button_open);
			}
			break;
		case R.id.pushsetting_linearlayout_degree:
			// The chooser receives the current degree so it can mark it. Its answer is matched in
			// onActivityResult by result code 123.
			startActivityForResult(new Intent(context, RouteNearByDegree.class)
					.putExtra("type", degreetype), 123);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestResult(String result, int requesetId) {
		super.onHttpRequestResult(result, requesetId);
		JSONObject json_result = JSON.parseObject(result);
		// Replies with any responseCode other than 200 are ignored. Request id 222 (the save) has
		// no branch here, so its reply changes nothing.
		if (json_result.getIntValue("responseCode") == 200) {
			if (requesetId == 111) {
				JSONObject json = json_result.getJSONObject("responseBody");
				PushSet pushset = JSON.parseObject(json.toJSONString(),
						PushSet.class);
				// Any value other than "1", including null, turns the switch off.
				if ("1".equals(pushset.getOrderReminder())) {
					isNewOrderPush = true;
					neworderImageView.setImageResource(R.drawable.button_open);
				} else {
					isNewOrderPush = false;
					neworderImageView.setImageResource(R.drawable.button_shut);
				}
				if ("1".equals(pushset.getWeekendPush())) {
					isWeekendPush = true;
					weekendImageView.setImageResource(R.drawable.button_open);
				} else {
					isWeekendPush = false;
					weekendImageView.setImageResource(R.drawable.button_shut);
				}
				// parseInt throws on a null or non-numeric value. A number outside 1–3 is stored,
				// but the label keeps its previous text.
				degreetype = Integer.parseInt(pushset
						.getRegularRouteConditions());
				if (degreetype == 1) {
					degreeTextView.setText("非常顺");
				} else if (degreetype == 2) {
					degreeTextView.setText("标准");
				} else if (degreetype == 3) {
					degreeTextView.setText("一般");
				}
			}
		}
	}

	@Override
	public void onBack() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserUtil.getLoginUser().getLoginId());
		// Switches are encoded as "1" for on and "2" for off, matching how the load reply is read.
		if (isNewOrderPush)
			map.put("orderReminder", "1");
		else
			map.put("orderReminder", "2");
		if (isWeekendPush)
			map.put("weekendPush", "1");
		else
			map.put("weekendPush", "2");
		// The degree is sent as an int, not as a string like the two switches.
		map.put("regularRouteConditions", degreetype);
		// The save is posted with id 222 before the base back handling runs.
		httpRequestByPost(map, "updateUserpushSetting", 222);
		super.onBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 123 is acted on, which is the code RouteNearByDegree sets in its
		// onBack. For example, if the user picks the middle row, type is 2 and the label switches
		// to the second text.
		if (resultCode == 123) {
			degreetype = data.getIntExtra("type", 1);
			if (degreetype == 1) {
				degreeTextView.setText("非常顺");
			} else if (degreetype == 2) {
				degreeTextView.setText("标准");
			} else if (degreetype == 3) {
				degreeTextView.setText("一般");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initActionBar() {
		initTitle("推送设置");
	}

}
