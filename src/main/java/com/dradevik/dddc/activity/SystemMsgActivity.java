/*
 * Activity version of the system message screen: it sets the title "系统消息", finds the ListView, and
 * requests "GetSysMsgList" with argument "0". On a "200" reply, onResult binds the returned
 * SystemMsg list to a new adapter.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.SystemMsgAdapter;
import com.dradevik.dddc.server.GetSysMsgListServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.SystemMsg;

import java.util.List;

/**
 * 描述：系统消息
 */
public class SystemMsgActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {

	private ListView sysMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addActivity(this);
		setContentView(R.layout.system_msg);
		CommonUtil.initTitle(this, "系统消息");

		init();
	}

	/**
	 * 描述：初始化布局
	 * 
	 */
	private void init() {

		// sysMsg is assigned before getData sends the request, because the reply writes the
		// adapter into it.
		sysMsg = (ListView) findViewById(R.id.lv_sysmsg);
		getData();
	}

	/**
	 * 描述：获取系统消息列表数据。
	 * 
	 */
	private void getData() {
		String xml = XmlUtil.getSysMsgList("0");
		GetSysMsgListServer task = new GetSysMsgListServer(this, this, xml,
				"GetSysMsgList");
		task.execute();
	}

	@Override
	public void onFailure() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {

		// Replies with another action or status are dropped, and onFailure does nothing, so on
		// failure the list simply stays blank.
		if ("GetSysMsgList".equals(result.action) && "200".equals(result.msg)) {
			List<SystemMsg> list = (List<SystemMsg>) result.result;
			SystemMsgAdapter adapter = new SystemMsgAdapter(this, list);
			sysMsg.setAdapter(adapter);
		}

	}

}
