/*
 * Shows a paged, pull-to-refresh list of account records fetched with the "CashNoteDetail"
 * request, with a radio group switching between two record kinds. Every request goes through
 * getData, which builds an XML body and runs GetAccountTradeListServer with this activity as
 * responder, so results arrive in onResult. The isdown flag, set before each request, decides
 * whether a response replaces the shown list or is appended to it. The chosen tab is kept in
 * YztApplication.ispay_history, so refreshes repeat the same direction/type pair: ("1","1") for
 * the pay tab, ("2","3") for the other.
 */
package com.dradevik.dddc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.HistoryAdapter;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetAccountTradeListServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.TimeRender;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;
import com.dradevik.dddc.vo.AccountManipulate;

import java.util.ArrayList;
import java.util.List;

public class GoodsHistoryActivity extends BasicActivity implements BaseDataService.DataServiceResponder,
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
	private static String TAG = "GoodsHistoryActivity";
	private ImageButton back;
	private PullToRefreshListView history;
	private List<AccountManipulate> list;
	private HistoryAdapter adapter;
	private RadioGroup group;
	private RadioButton radioPay;
	private RadioButton radioOut;
	private RelativeLayout footView;
	private TextView pay_time;
	private TextView pay_number;

	/**
	 * Page number kept as a string because getData and the XML builder take strings; pull-up
	 * parses and increments it, and tab switches and pull-down reset it to "1".
	 */
	private String page = "1";
	/**
	 * True when the next response should replace the list (tab switch, pull-down); false when it
	 * should be appended (pull-up).
	 */
	private boolean isdown = false;
	private boolean select = false;
	String type, direction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.pay_history);
		CommonUtil.initTitle(this, "叮叮商城");
		initViews();
		// initViews runs first and checks radioPay; if that changes the check state, the listener
		// has already sent a page-1 request, and this call sends another with the same arguments.
		getData("1", "1", page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		}

	}

	/**
	 * 获取信息
	 */
	private void getData(String direction, String type, String page) {
		// Page size is fixed at "10"; the account id comes from the "uaid" preference, defaulting
		// to an empty string.
		String xml = XmlUtil.CashNoteDetail(sp.getString("uaid", ""), direction, type,
				page+"", "10");
		GetAccountTradeListServer server = new GetAccountTradeListServer(this,
				xml, "CashNoteDetail", this);
		server.execute();
	}

	private void initViews() {
		group = (RadioGroup) this.findViewById(R.id.rgchange);
		back = (ImageButton) this.findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		radioPay = (RadioButton) this.findViewById(R.id.radioPay);
		radioOut = (RadioButton) this.findViewById(R.id.radioOut);
		history = (PullToRefreshListView) this.findViewById(R.id.coinchange_lv);
		history.setPullLoadEnabled(false);
		history.setScrollLoadEnabled(true);
		history.setPullRefreshEnabled(true);

		list = new ArrayList<AccountManipulate>();
		adapter = new HistoryAdapter(this);
		adapter.setList(list);
		history.getRefreshableView().setAdapter(adapter);
		history.setOnRefreshListener(this);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab switch always restarts at page 1 and replaces the list rather than
				// appending to records of the other kind.
				isdown = true;
				switch (checkedId) {
				case R.id.radioPay:
					page = "1";
					YztApplication.ispay_history = true;
					radioPay.setTextColor(Color.parseColor("#64b9d5"));
					radioOut.setTextColor(Color.parseColor("#000000"));
					getData("1", "1", page);
					break;
				case R.id.radioOut:
					page = "1";
					YztApplication.ispay_history = false;

					radioOut.setTextColor(Color.parseColor("#64b9d5"));
					radioPay.setTextColor(Color.parseColor("#000000"));
					getData("2", "3", page);
					// Clears any long-click handler on the list while this tab is shown.
					history.getRefreshableView().setOnItemLongClickListener(
							null);
					break;
				default:
					break;
				}
			}
		});
		// Checking the pay tab here drives the initial colours and flag through the listener
		// above, provided the check state changes.
		radioPay.setChecked(true);
	}

	@Override
	protected void onResume() {
		YztApplication.context = this;
		super.onResume();
	}
	

	@Override
	public void onFailure() {
		CommonUtil.showToast(this, "响应失败");
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// Stays false unless a non-empty page arrives, so an empty page or a non-"200" reply stops
		// scroll loading.
		boolean hasData = false;
		if ("CashNoteDetail".equals(result.action)) {
			
			if ("200".equals(result.msg)) {

				List<AccountManipulate> accList = (List<AccountManipulate>) result.result;
				Log.i("onResult", accList.size()+"");
				if (accList.size()>0) {
					Log.i("onResult", accList.size()+"");
					hasData = true;
					if (isdown) {
						// Replaces the field with the new list instead of copying into it; later
						// appends then add into this returned list, and the adapter is given the
						// new reference below.
						list = accList;
						Log.i("onResult", list+"");
					} else {
						list.addAll(accList);
					}
					Log.i("list.size", list.size()+"");
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}else {
					hasData = false;
					// An empty first page after a reload still clears the display, while an empty
					// later page leaves the shown rows untouched.
					if (isdown) {
						list = accList;
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
			// These run for every "CashNoteDetail" reply, including failures, so the refresh
			// indicators are never left spinning.
			history.setLastUpdatedLabel(TimeRender.freshTime());
			history.onPullUpRefreshComplete();
			history.onPullDownRefreshComplete();
			history.setHasMoreData(hasData);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isdown = true;
		select = true;
		page = "1";
		if (YztApplication.ispay_history) {
			getData("1", "1", page);
		} else {
			getData("2", "3", page);
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isdown = false;
		select = true;
		// Example: after the first page, "1" becomes "2"; the tab stored in ispay_history picks
		// which pair of codes is sent.
		page = String.valueOf(Integer.parseInt(page) + 1);
		if (YztApplication.ispay_history) {
			getData("1", "1", page);	
		} else {
			getData("2", "3", page);
		}
	}

}
