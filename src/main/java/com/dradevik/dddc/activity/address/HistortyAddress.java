/*
 * Paged list of trip posts with two tabs that request type "1" or type "2", with the chosen tab
 * remembered in YztApplication.ishistory. A tab switch, a pull-down refresh, or a resume with
 * YztApplication.Delete set reloads page 1 and replaces the list. A pull-up loads the next page
 * and appends to it. Every request goes through data(), and every reply comes back to onResult,
 * which decides between replacing and appending, and whether more pages exist. Tapping a row opens
 * PublishDetailActivity with that row's fields.
 */
package com.dradevik.dddc.activity.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class HistortyAddress extends BasicActivity implements BaseDataService.DataServiceResponder,
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private ArrayList<Address> addresseslist;
	private AddresshistoryAdapter adapter;
	/**
	 * The next page number to request when appending; the paths that reload page 1 leave it at 2.
	 */
	private int page = 1;
	/**
	 * True when the pending reply should replace the list, false when it should be appended.
	 */
	private boolean select = false;
	private PullToRefreshListView pullListView;
	private Button returnbtn;
	private RadioButton radio1;
	private RadioButton radio2;
	private String type;
	private RadioGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.routehistory);
        
		init();
	}

	/**
	 * 描述：初始化数据
	 * 
	 */
	private void init() {
		group = (RadioGroup) this.findViewById(R.id.rgtype);

		returnbtn = (Button) findViewById(R.id.btn_back);
		returnbtn.setOnClickListener(this);
		radio1 = (RadioButton) findViewById(R.id.radioButton1);
		radio2 = (RadioButton) findViewById(R.id.radioButton2);
		pullListView = (PullToRefreshListView) findViewById(R.id.address_lv);
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		pullListView.setPullRefreshEnabled(true);
		pullListView.setOnRefreshListener(this);

		addresseslist = new ArrayList<Address>();

		adapter = new AddresshistoryAdapter(this, addresseslist);
		pullListView.getRefreshableView().setAdapter(adapter);
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.radioButton1:
				{
					// Switching tab resets paging: page 1 is requested, then page becomes 2, so
					// the next pull-up asks for page 2.
					page = 1;
					select = true;
					YztApplication.ishistory = false;
					radio1.setTextColor(Color.parseColor("#64b9d5"));
					radio2.setTextColor(Color.parseColor("#FFFFFF"));
					data("1", 1);
					page++;
				}	
					break;
				case R.id.radioButton2:
				{
					page = 1;
					select = true;
					// ishistory is read by the refresh and resume paths to pick type "2" instead
					// of "1".
					YztApplication.ishistory = true;
					radio2.setTextColor(Color.parseColor("#64b9d5"));
					radio1.setTextColor(Color.parseColor("#FFFFFF"));
					data("2", 1);
					page++;
					
					((ListView)pullListView.getRefreshableView()).setOnItemLongClickListener(null);
				}
			
					break;
				}
			}
		});
		
		
		// Checking the first tab after the listener is attached lets the change of checked state
		// run the type "1" load.
		radio1.setChecked(true);
		

		pullListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent=new Intent(HistortyAddress.this,PublishDetailActivity.class);
				intent.putExtra("flags", 1);
				// The tapped row's trip id is also kept in YztApplication.trid as well as being
				// passed as an extra.
				YztApplication.trid=addresseslist.get(position).getTrid();
				intent.putExtra("trid", addresseslist.get(position).getTrid());
				intent.putExtra("startPos", addresseslist.get(position).getStartPos());
				intent.putExtra("endPos", addresseslist.get(position).getEndPos());
				intent.putExtra("seatNum", addresseslist.get(position).getSeatNum());
				intent.putExtra("tripType", addresseslist.get(position).getTripType());
				intent.putExtra("tod", addresseslist.get(position).getTod());
				intent.putExtra("tor", addresseslist.get(position).getTor());
				intent.putExtra("ridefee", addresseslist.get(position).getRideFee());
				intent.putExtra("distance", addresseslist.get(position).getDistance());
				intent.putExtra("description", addresseslist.get(position).getDescription());
				intent.putExtra("postid", addresseslist.get(position).getPosterID());
				
				intent.putExtra("posttype", addresseslist.get(position).getPosterType());
				startActivity(intent);

			}
		});

	}

	private void data(String type, int page) {
		// The page number is sent as a string, and the reply arrives in onResult under action
		// "GetLocalTaskList".
		new GetLocalTaskList(this, this, XmlUtil.getlocaltasklist("0", type,
				page + ""), "GetLocalTaskList").execute();
	}

	@Override
	public void onFailure() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		boolean hasMore = false;
		if ("200".equals(result.msg)) {

			// In replace mode the list is cleared even if the reply holds no items, which leaves
			// the screen empty.
			if (select)
				addresseslist.clear();
			ArrayList<Address> addresses = new ArrayList<Address>();
			addresses = (ArrayList<Address>) result.result;
			if (addresses != null && addresses.size() > 0) {

				// A full page of 15 items means more may follow
				if (addresses.size() >= 15) {
					hasMore = true;
				}

				if (addresses.size() < 15) {
					hasMore = false;
				}

				addresseslist.addAll(addresses);
				// Only append mode advances page here, for example from 2 to 3 after page 2
				// returns items; the replace paths already increased it when they sent the
				// request.
				if (!select) {
					page++;
				}
			}

			adapter.notifyDataSetChanged();

			pullListView.setLastUpdatedLabel(TimeRender.freshTime());
			pullListView.onPullUpRefreshComplete();
			pullListView.onPullDownRefreshComplete();
			pullListView.setHasMoreData(hasMore);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// A refresh requests page 1 of the current tab and sets page to 2 for the next pull-up.
		select = true;
		page = 1;
		if (YztApplication.ishistory)
			data("2", page);
		else
			data("1", page);
		page++;

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// An append uses the current page; since onResult advances page only when items arrive, an
		// empty reply leaves the same number for the next try.
		select = false;
		if (YztApplication.ishistory)
			data("2", page);
		else
			data("1", page);
	}
	
	//刷新本页面
	@Override
	protected void onResume() {
		// When the Delete flag is set, page 1 of the current tab is reloaded; clearing the flag
		// afterwards makes the reload happen once per set.
		if(YztApplication.Delete)
		{
			select = true;
			page = 1;
			if (YztApplication.ishistory)
				data("2", page);
			else
				data("1", page);
			page++;
		}
		YztApplication.Delete=false;
		
		super.onResume();
	}
 

}
