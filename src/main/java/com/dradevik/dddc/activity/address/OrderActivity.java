/*
 * Lists the responses to one trip as orders, for the trip whose id arrives in the "routeid" extra.
 * onCreate builds the views and hands the adapter the list plus trip values from the intent
 * extras. It then fires one async GetTaskResponseOrderList request, and onResult appends the
 * returned rows to the list the adapter holds.
 */
package com.dradevik.dddc.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.adpter.OrderAdapter;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetTaskResponseOrderList;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.TaskResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {

	private TextView txtstarttime, txtendtime, txtrenshu, txtjuli, titlestart,
			titleend;
	private ListView listview;
	private List<TaskResponse> list;
	private OrderAdapter infoAdapter;
	private ImageButton backbtn;
	private Intent intent;
	private String routeid;
	private ImageLoader loader;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(OrderActivity.this);
		initWindow();
		// The image loader is created once here and shared with the adapter for its rows.
		loader = new ImageLoader(OrderActivity.this);
		setContentView(R.layout.order);
		init();
		intent = new Intent();
		intent = getIntent();
		routeid = intent.getStringExtra("routeid");
		// isSelf defaults to false when the extra is missing; it and posttype are passed to the
		// adapter unchanged.
		boolean isSelf = intent.getBooleanExtra("isSelf", false);// 判断是否是自己的行程
		String posttype = intent.getStringExtra("posttype");
		list = new ArrayList<TaskResponse>();
		infoAdapter = new OrderAdapter(OrderActivity.this, list, loader,
				getIntent().getStringExtra("distance"), getIntent()
						.getStringExtra("ridefee"), getIntent().getStringExtra(
						"startpos"), getIntent().getStringExtra("endpos"),
				routeid, this, isSelf, posttype);
		listview.setAdapter(infoAdapter);
		new GetTaskResponseOrderList(this, this,
				XmlUtil.getTaskResponseList(routeid), "GetTaskResponseList")
				.execute();
	}

	private void init() {
		listview = (ListView) findViewById(R.id.orderlist);
		titlestart = (TextView) findViewById(R.id.titlestartpos);
		titleend = (TextView) findViewById(R.id.titleendpos);
		// Titles come straight from the starting intent's extras, so they are set before onCreate
		// reads routeid.
		titlestart.setText(getIntent().getStringExtra("startpos"));
		titleend.setText(getIntent().getStringExtra("endpos"));
		backbtn = (ImageButton) findViewById(R.id.ib_back);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderActivity.this.finish();
			}
		});
	}

	public void onFailure() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		List<TaskResponse> tplist = new ArrayList<TaskResponse>();
		// Neither action nor msg is checked. A null or empty list leaves the screen unchanged, and
		// any rows are appended to the list the adapter already holds.
		tplist = (List<TaskResponse>) result.result;
		if (tplist != null && tplist.size() > 0) {
			list.addAll(tplist);
			infoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		// The shared static context is pointed at this screen each time it resumes.
		YztApplication.context = this;
		super.onResume();
	}
}
