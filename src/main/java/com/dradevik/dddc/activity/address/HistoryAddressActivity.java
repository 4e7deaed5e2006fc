/*
 * Shows trips in two tabs, trip notices and trip history, as a paged pull-to-refresh list, and
 * opens a detail screen for a tapped trip. The tab listener and the pull-down and pull-up handlers
 * all go through data(), which fires an async GetLocalTaskList request. onResult then either
 * replaces or extends the list that the adapter shares. The select, isDown and page fields carry
 * the mode of the pending request from the handler to onResult. The static
 * YztApplication.ishistory flag records the active tab, so the pull handlers ask for the same
 * kind.
 */
package com.dradevik.dddc.activity.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.adpter.AddresshistoryAdapter;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetLocalTaskList;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.TimeRender;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;
import com.dradevik.dddc.vo.Address;

import java.util.ArrayList;

public class HistoryAddressActivity extends BasicActivity implements View.OnClickListener,
		BaseDataService.DataServiceResponder, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = "HistoryAddressActivity";
	private ArrayList<Address> addresseslist;
	private Button returnbtn;
	private RadioGroup group;
	private RadioButton radio1, radio2;
	/**
	 * Never sent: the tabs and pull handlers pass "1" or "2" directly.
	 */
	private String type;// 判断行程历史和行程通知的状态。0：常用地址；1：行程通知；2：行程历史
	private AddresshistoryAdapter adapter;
	/**
	 * True when the next result should replace the list (tab switch or pull-down); false when it
	 * should be appended (pull-up).
	 */
	private boolean select = false;
	/**
	 * Next page number to request; a fresh load fetches page 1 and leaves this at 2.
	 */
	private int page = 1;
	private PullToRefreshListView pullListView;
	private boolean isDown=false;//判断是否为下拉

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(HistoryAddressActivity.this);
		select=false;
		initWindow();
		this.setContentView(R.layout.routehistory);
		init();
		type = "0";
	}

	private void init() {
		group = (RadioGroup) findViewById(R.id.rgtype);
		returnbtn = (Button) findViewById(R.id.btn_back);
		returnbtn.setOnClickListener(this);
		radio1 = (RadioButton) findViewById(R.id.radioButton1);
		radio2 = (RadioButton) findViewById(R.id.radioButton2);
		pullListView = (PullToRefreshListView) findViewById(R.id.address_lv);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		pullListView.setPullRefreshEnabled(true);
		pullListView.setOnRefreshListener(this);
		// The adapter holds this same list instance, so the clear and addAll calls followed by
		// notifyDataSetChanged are what update the screen; the field must not be pointed at a new
		// list.
		addresseslist = new ArrayList<Address>();
		adapter = new AddresshistoryAdapter(HistoryAddressActivity.this,
				addresseslist);
		pullListView.getRefreshableView().setAdapter(adapter);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1://行程通知
					// Each tab switch restarts at page 1 and sets select so onResult replaces the
					// list. Page is left at 2 for the first pull-up, and onResult also resets it
					// to 2.
					page=1;
					// ishistory tells the pull handlers which kind to request: false means kind
					// "1", true means kind "2".
					YztApplication.ishistory=false;
					select=true;
					radio1.setTextColor(Color.parseColor("#64b9d5"));
					radio2.setTextColor(Color.parseColor("#FFFFFF"));
					data("1", page);
					page++;
					break;
				case R.id.radioButton2://行程历史
					page=1;
					YztApplication.ishistory=true;
					select=true;
					radio2.setTextColor(Color.parseColor("#64b9d5"));
					radio1.setTextColor(Color.parseColor("#FFFFFF"));
					data("2", page);
					page++;
					((ListView) pullListView.getRefreshableView())
					.setOnItemLongClickListener(null);
					break;
				default:
					break;
				}
			}

		});
		// Checking the first tab fires the listener above, so this line issues the initial page-1
		// request for kind "1".
		radio1.setChecked(true);
		pullListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(HistoryAddressActivity.this,
								PublishDetailActivity.class);
						intent.putExtra("flags", 1);
						// The tapped trip's id is kept in the shared static YztApplication.trid as
						// well as being sent as an extra.
						YztApplication.trid=addresseslist.get(position).getTrid();
						intent.putExtra("trid", addresseslist.get(position).getTrid());
						intent.putExtra("startPos", addresseslist.get(position).getStartPos());
						intent.putExtra("endPos", addresseslist.get(position).getEndPos());
						intent.putExtra("seatNum", addresseslist.get(position).getSeatNum());
						intent.putExtra("tripType", addresseslist.get(position).getTripType());
						// Every "T" in the time strings becomes a space, so a date and time joined
						// by T reads as two space-separated parts.
						intent.putExtra("tod", addresseslist.get(position)
								.getTod().replace("T", " "));
						intent.putExtra("tor", addresseslist.get(position)
								.getTor().replace("T", " "));
						intent.putExtra("ridefee", addresseslist.get(position)
								.getRideFee());
						intent.putExtra("distance", addresseslist.get(position)
								.getDistance());
						intent.putExtra("description",addresseslist.get(position)
								.getDescription());
						intent.putExtra("postid", addresseslist.get(position)
								.getPosterID());
						intent.putExtra("posttype", addresseslist.get(position)
								.getPosterType());
						startActivity(intent);

					}
				});
	}

	/**
	 * The parameters shadow the fields. The first XML argument is always "0", and the page goes as
	 * a decimal string, e.g. page 2 is sent as "2". The reply reaches onResult under the action
	 * name "GetLocalTaskList".
	 */
	private void data(String type, int page) {
		new GetLocalTaskList(HistoryAddressActivity.this,
				HistoryAddressActivity.this,
				XmlUtil.getlocaltasklist("0", type, page + ""),
				"GetLocalTaskList").execute();

	}

	public void onFailure() {

	}

	@SuppressWarnings("unchecked")
	public void onResult(BaseDataService.DataServiceResult result) {

		// hasData ends up in setHasMoreData; it stays false on a non-200 or empty reply.
		boolean hasData=false;
		if ("200".equals(result.msg)) {
			Log.i("ssd", "是否执行了------");
			ArrayList<Address> addlist = new ArrayList<Address>();
			addlist = (ArrayList<Address>) result.result;
			// Append path for a pull-up that got rows: page advances once per non-empty page, so
			// asking for page 2 and getting rows leaves page at 3.
			if (addlist != null && addlist.size() > 0 && !select) {
				if(isDown){
					hasData=false;
					addresseslist.clear();
				}else{
					hasData=true;
					page++;
				}
				addresseslist.addAll(addlist);
				adapter.notifyDataSetChanged();
			} else if (select) {
				hasData=true;
				page=2;
				addresseslist.clear();
				if (addlist != null && addlist.size() > 0) {
					addresseslist.addAll(addlist);
				}
				adapter.notifyDataSetChanged();
			}else{
				//已经显示了所有数据
				hasData=false;
			}
			// Both refresh indicators are completed whatever the branch, since this one callback
			// ends pull-down and pull-up loads alike.
			pullListView.setLastUpdatedLabel(TimeRender.freshTime());
			pullListView.onPullUpRefreshComplete();
			pullListView.onPullDownRefreshComplete();
			pullListView.setHasMoreData(hasData);
		}else{
			// A non-200 reply leaves the list as it is and reports no more data, because hasData
			// is still false here.
			adapter.notifyDataSetChanged();
			pullListView.setLastUpdatedLabel(TimeRender.freshTime());
			pullListView.onPullUpRefreshComplete();
			pullListView.onPullDownRefreshComplete();
			pullListView.setHasMoreData(hasData);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Pull-down reloads the active tab from page 1; setting select routes the reply to the replace
	 * path of onResult.
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isDown=true;
		select = true;
		page = 1;
		if (YztApplication.ishistory) {
			data("2", page);
		} else {
			data("1", page);
		}
	}
	
	/**
	 * Pull-up requests the current page without changing it; onResult advances page only if rows
	 * come back.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isDown=false;
		select = false;
		if (YztApplication.ishistory) {
			data("2", page);
		} else {
			data("1", page);
		}
	}

	@Override
	protected void onResume() {
		// The shared static context is pointed at this screen whenever it comes to the front.
		YztApplication.context = this;
		super.onResume();
	}

}
