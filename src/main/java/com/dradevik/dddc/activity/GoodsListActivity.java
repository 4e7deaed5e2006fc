/*
 * Shows a paged product list from the "GetCommodityList" request, with pull-down reload and
 * scroll-to-load, and opens ProductionDetailActivity for a tapped row. getGoods sends the current
 * page and then increments it, so page always holds the next page to fetch. The balance label is
 * refreshed by a GetUserAccountList request on each onResume and whenever a broadcast with
 * YztApplication.ACTION arrives. The receiver for that broadcast is registered in onCreate through
 * pro() and unregistered in onDestroy. Both replies come back to onResult, which tells them apart
 * by their action string.
 */
package com.dradevik.dddc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.ProductionAdapter;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.GetProductionsService;
import com.dradevik.dddc.server.GetUserAccountList;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.TimeRender;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;
import com.dradevik.dddc.vo.Production;
import com.dradevik.dddc.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder, View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = "GoodsListActivity";
	private ImageButton back, ibRight;
	private PullToRefreshListView goods;
	private ProductionAdapter adapter;
	private List<Production> production;
	private TextView title;
	private TextView tvMoney;
	private boolean isdown = false;
	/**
	 * Next page to request; starts at 1 and is reset to 1 by pull-down.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		// Created before initViews because the adapter is built around this same list object,
		// which is later cleared and refilled in place rather than reassigned.
		production = new ArrayList<Production>();
		page = 1;
		setContentView(R.layout.goods_list);
		initViews();
		getGoods();
		// Registers the balance-refresh receiver; it stays registered until onDestroy, so
		// broadcasts are handled even while the activity is paused.
		pro();
	}

	@Override
	protected void onResume() {
		YztApplication.context = this;
		// Runs on every return to the screen so the balance label reflects changes made elsewhere.
		new GetUserAccountList(this, this, XmlUtil.ddb("0"), "GetUserAccountList")
				.execute();
		super.onResume();
	}

	/**
	 * 获取服务器信息
	 */
	private void getGoods() {
		String xml = XmlUtil.getGoodsService(page);
		// Increment happens after the XML is built: with page 1 the request asks for page 1 and
		// page becomes 2.
		page++;
		GetProductionsService getGoods = new GetProductionsService(this, xml,
				"GetCommodityList", this);
		getGoods.execute();
	}

	private void initViews() {
		RelativeLayout top = (RelativeLayout) findViewById(R.id.ll_top);
		top.setOnClickListener(this);
		tvMoney = (TextView) findViewById(R.id.tv_my_money);

		ibRight = (ImageButton) findViewById(R.id.ib_right);
		ibRight.setOnClickListener(this);
		ibRight.setVisibility(View.VISIBLE);
		goods = (PullToRefreshListView) findViewById(R.id.lv_goods);
		goods.getRefreshableView().setOnItemClickListener(this);
		goods.setPullLoadEnabled(false);
		goods.setScrollLoadEnabled(true);
		goods.setPullRefreshEnabled(true);
		goods.setOnRefreshListener(this);
		adapter = new ProductionAdapter(production, this,sp);
		goods.getRefreshableView().setAdapter(adapter);
		title = (TextView) findViewById(R.id.tv_title);
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		title.setText("叮叮商城");
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		boolean hasData = false;
		String action = result.action;
		if ("GetCommodityList".equals(action)) {
			if ("200".equals(result.msg)) {
				List<Production> pro = (List<Production>) result.result;
				if (pro != null && pro.size() > 0) {
					hasData = true;
					if (isdown) {
						// On a reload, more data is assumed only if more than 15 items came back;
						// example: a reload returning 10 items turns scroll loading off. Appended
						// pages instead keep loading on any non-empty reply.
						if (pro.size() > 15) {
							hasData = true;
						} else {
							hasData = false;
						}
						// Clearing and refilling keeps the list object shared with
						// ProductionAdapter.
						production.clear();
						production.addAll(pro);
					    adapter.notifyDataSetChanged();
					} else {
						production.addAll(pro);
						adapter.notifyDataSetChanged();
					}
				} else {
					hasData = false;
				}
			}
			// Runs for every "GetCommodityList" reply, so the refresh indicators finish even on a
			// non-"200" reply.
			goods.setLastUpdatedLabel(TimeRender.freshTime());
			goods.onPullUpRefreshComplete();
			goods.onPullDownRefreshComplete();
			goods.setHasMoreData(hasData);
		} else if ("GetUserAccountList".equals(action)) {
			// Writes ddb only when the user's gender is an empty string; the next line runs
			// unconditionally, so the label ends up showing YztApplication.DD_MONEY.
			if(UserInfo.sharedUserInfo().ddb != null && "".equals(UserInfo.sharedUserInfo().gender)) {
				tvMoney.setText(UserInfo.sharedUserInfo().ddb);
			}
		    tvMoney.setText(YztApplication.DD_MONEY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_right:
			Intent history = new Intent(this, GoodsHistoryActivity.class);
			startActivity(history);
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.ll_top:
			Intent intent = new Intent(GoodsListActivity.this,
					ShopActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// The clicked position is used directly as an index into the product list backing the
		// adapter.
		Production pro = production.get(position);
		Intent intent = new Intent(this, ProductionDetailActivity.class);
		intent.putExtra("production", pro);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isdown = true;
		// Reset to page 1 before getGoods, which requests page 1 and leaves page at 2.
		page = 1;
		getGoods();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isdown = false;
		getGoods();
	}
	
	

	@Override
	protected void onPause() {
		Log.e("ssss", "zoule");
		super.onPause();
	}

	private void pro() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(YztApplication.ACTION);
		// Highest priority, so this receiver comes first among receivers for an ordered broadcast
		// of this action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(this.myReceiver, filter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same balance request as onResume, fired on every matching broadcast.
			new GetUserAccountList(GoodsListActivity.this,GoodsListActivity.this,XmlUtil.ddb("0"),"GetUserAccountList").execute();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.myReceiver);
	}
}
