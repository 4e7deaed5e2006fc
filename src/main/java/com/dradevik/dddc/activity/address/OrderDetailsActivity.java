/*
 * Shows the record of one finished trip: times, places, seat count and distance come from the
 * intent extras, plus passenger records fetched for its route id. onCreate reads the ids, builds
 * the views and fires a GetTaskTradeRecordDetail request. onResult tells replies apart by action
 * name: it either fills the list and header from the first record, or toasts the outcome of a like
 * sent through CommentServer. The like and report buttons both act on the first loaded record, so
 * they depend on that reply having arrived.
 */
package com.dradevik.dddc.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.register.ReportActivity;
import com.dradevik.dddc.adpter.DriverAdapter;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.CommentServer;
import com.dradevik.dddc.server.GetTaskTradeRecordDetail;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.utils.loader.ImageLoader;
import com.dradevik.dddc.vo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailsActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {
	private ListView listView;
	private DriverAdapter adapter;
	private ArrayList<HashMap<String, String>> driverlist;
	private TextView txtdriver, titlestart, titleend, txtstarttime, txtendtime,
			txtrenshu, txtjuli;
	private ImageButton backbtn;
	private Intent intent;
	private String routeid, starttime, endtime, juli, renshu;
	private ImageView img;
	private Button btnreport, btnzan;
	private RelativeLayout rel;
	private String trid="";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(OrderDetailsActivity.this);
		initWindow();
		this.setContentView(R.layout.driverdetail);
		intent = new Intent();
		intent = getIntent();
		routeid = intent.getStringExtra("routeid");
		// The trip record id comes from the "trtrid" extra and is later sent to the report screen
		// as "trid"; if the extra is absent this becomes null, not the empty default.
		trid=intent.getStringExtra("trtrid");
		init();
		new GetTaskTradeRecordDetail(this, OrderDetailsActivity.this,
				XmlUtil.gettasktraderecordlist(routeid, "1", "0"),
				"GetTaskTradeRecordList").execute();
	}

	private void init() {
		driverlist = new ArrayList<HashMap<String, String>>();
		listView = (ListView) findViewById(R.id.driverlist);
		txtdriver = (TextView) findViewById(R.id.txtname);
		img = (ImageView) findViewById(R.id.imageavater);
		btnreport = (Button) findViewById(R.id.btnreport);
		btnzan = (Button) findViewById(R.id.btnzan);
		adapter = new DriverAdapter(OrderDetailsActivity.this, driverlist, this);
		listView.setAdapter(adapter);
		txtrenshu = (TextView) findViewById(R.id.renshu);
		txtjuli = (TextView) findViewById(R.id.juli);
		txtstarttime = (TextView) findViewById(R.id.starttime);
		txtendtime = (TextView) findViewById(R.id.endtime);
		// A seatNum extra of 3 shows as 共搭乘3人, and a distance extra of 12 shows as 行驶12公里.
		txtrenshu.setText("共搭乘" + getIntent().getStringExtra("seatNum")
				+ "人");
		txtjuli.setText("行驶" + getIntent().getStringExtra("distance")+"公里");
		// Each time label is the time extra, two spaces, then the place name.
		txtstarttime.setText(getIntent().getStringExtra("tod") + "  "+getIntent().getStringExtra("startpos"));

		txtendtime.setText(getIntent().getStringExtra("tor") + "  "+getIntent().getStringExtra("endpos"));

		backbtn = (ImageButton) findViewById(R.id.ib_back);
		titlestart = (TextView) findViewById(R.id.titlestartpos);
		titleend = (TextView) findViewById(R.id.titleendpos);
		titlestart.setText(getIntent().getStringExtra("startpos"));
		titleend.setText(getIntent().getStringExtra("endpos"));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrderDetailsActivity.this.finish();
			}
		});
		rel = (RelativeLayout) findViewById(R.id.rel);

		btnzan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Sends a like for the first record's passenger id with action "Comment". It needs
				// at least one record loaded, since get(0) throws on an empty list.
				new CommentServer(
						OrderDetailsActivity.this,
						OrderDetailsActivity.this,
						XmlUtil.getcomment("1",
								driverlist.get(0).get("pessengerid").toString()), "Comment")
						.execute();

			}
		});
		btnreport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The incoming intent is reused, so the report screen also receives every extra
				// this screen was started with, plus targetid and trid.
				intent.setClass(OrderDetailsActivity.this, ReportActivity.class);
				intent.putExtra("targetid", driverlist.get(0).get("pessengerid").toString());
				intent.putExtra("trid",trid);
				startActivity(intent);
			}
		});
	}

	public void onFailure() {

	}

	@SuppressWarnings("unchecked")
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("GetTaskTradeRecordList".equals(result.action)) {
			ArrayList<HashMap<String, String>> dlist = new ArrayList<HashMap<String, String>>();
			dlist = (ArrayList<HashMap<String, String>>) result.result;
			if (dlist != null && dlist.size() > 0) {
				// rel is made visible only once a non-empty list arrives.
				rel.setVisibility(View.VISIBLE);
				driverlist.addAll(dlist);
				// A new adapter is built and set over the same list rather than notifying the
				// existing one.
				adapter = new DriverAdapter(OrderDetailsActivity.this,
						driverlist, this);
				listView.setAdapter(adapter);
				txtdriver.setText(driverlist.get(0).get("pessengername")
						.toString());
				ImageLoader loader = new ImageLoader(this);
				loader.DisplayImage(driverlist.get(0).get("pessengeravatar")
						.toString(), img);
				// When the current user's uid equals the first record's passenger id, report and
				// like are hidden for that record.
				String sporid=UserInfo.sharedUserInfo().uid;
				if (sporid.equals(driverlist.get(0).get("pessengerid").toString())) {
					btnreport.setVisibility(View.INVISIBLE);
					btnzan.setVisibility(View.INVISIBLE);
				}
			}
		} else if ("Comment".equals(result.action)) {
			// msg "300" means the like was already given; every other msg shows the success toast.
			if ("300".equals(result.msg)) {
				CommonUtil.showToast(OrderDetailsActivity.this, "已评论过");
			} else {
				CommonUtil.showToast(OrderDetailsActivity.this, "评论成功");
			}
		}
	}

	@Override
	protected void onResume() {
		// The shared static context is pointed at this screen each time it resumes.
		YztApplication.context = this;
		super.onResume();
	}

}
