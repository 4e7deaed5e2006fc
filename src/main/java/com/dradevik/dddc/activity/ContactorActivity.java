/*
 * Shows the user's contacts in a list. On creation it requests the friends list with
 * XmlUtil.getFriendsList("0") through GetFriendsListServer, and onResult receives the reply. A
 * "200" answer is taken as a list of Contactor, sorted with FileUtil.sort and bound to the list
 * view through a new ContactorAdapter. Replies for "SendFriendApply" show their message text as a
 * toast.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.ContactorAdapter;
import com.dradevik.dddc.server.GetFriendsListServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.FileUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.Contactor;

import java.util.ArrayList;
import java.util.List;

public class ContactorActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder, View.OnClickListener {
	ImageButton right;

	
	/**
	 * Starts empty and is replaced by the server's list; the view has no adapter until a
	 * successful reply arrives.
	 */
	private List<Contactor> dateList;
	private ContactorAdapter adapter;
	private ListView sortListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addActivity(this);
		setContentView(R.layout.contactor);
		CommonUtil.initTitle(this, "联系人");
		initView();
		
	}

	private void initView() {
		right = (ImageButton) findViewById(R.id.ib_right);
		right.setOnClickListener(this);
		sortListView= (ListView) findViewById(R.id.country_lvcountry);

		dateList = new ArrayList<Contactor>();
		getDataSource();
	}

	private void getDataSource() {

		String xml = XmlUtil.getFriendsList("0");
		GetFriendsListServer task = new GetFriendsListServer(this, this, xml,
				"GetFriendsList");
		task.execute();
	}

	

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("GetFriendsList".equals(result.action)) {
			if ("200".equals(result.msg)) {
				// A reply other than "200" leaves the list as it was, without feedback.
				dateList = (List<Contactor>) result.result;
				FileUtil.sort(dateList);
				adapter = new ContactorAdapter(this, dateList);
				sortListView.setAdapter(adapter);
			}
		} else if ("SendFriendApply".equals(result.action)) {
			String msg = (String) result.result;
			CommonUtil.showToast(this, msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_right:

			break;

		}

	}

	@Override
	public void onFailure() {

	}
}
