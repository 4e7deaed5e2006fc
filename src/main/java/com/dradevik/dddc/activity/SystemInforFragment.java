/*
 * Fragment that shows the system message list. onCreateView inflates the layout, and init finds
 * the ListView and at once sends a "GetSysMsgList" request built with argument "0". The server
 * task calls back into onResult, which binds a SystemMsgAdapter over the returned list. A failed
 * or non-200 reply leaves the list empty.
 */
package com.dradevik.dddc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.adpter.SystemMsgAdapter;
import com.dradevik.dddc.server.GetSysMsgListServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.SystemMsg;

import java.util.List;

public class SystemInforFragment extends GenericFragment implements
		BaseDataService.DataServiceResponder {

	private ListView sysMsg;

	public static SystemInforFragment newInstance() {
		SystemInforFragment f = new SystemInforFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The result goes into the inherited view field, and it is inflated without a parent, so
		// the container's layout parameters are not applied to the root.
		view = inflater.inflate(R.layout.system_msg, null);
		init(view);

		return view;
	}

	/**
	 * 描述：初始化布局
	 * 
	 */
	private void init(View view) {

		sysMsg = (ListView) view.findViewById(R.id.lv_sysmsg);
		// The ListView must be found before the request is sent, because onResult writes to
		// sysMsg.
		getData();
	}

	/**
	 * 描述：获取系统消息列表数据。
	 * 
	 */
	@SuppressLint("NewApi")
	private void getData() {
		String xml = XmlUtil.getSysMsgList("0");
		GetSysMsgListServer task = new GetSysMsgListServer(getActivity(), this,
				xml, "GetSysMsgList");
		task.execute();
	}

	@Override
	public void onFailure() {

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {

		if ("GetSysMsgList".equals(result.action) && "200".equals(result.msg)) {
			// For this action the result payload is cast to a list of SystemMsg, so the cast
			// depends on the task returning that type.
			List<SystemMsg> list = (List<SystemMsg>) result.result;
			SystemMsgAdapter adapter = new SystemMsgAdapter(getActivity(), list);
			// A new adapter is built for each successful reply and replaces any earlier one
			// instead of merging with it.
			sysMsg.setAdapter(adapter);
		}

	}
}
