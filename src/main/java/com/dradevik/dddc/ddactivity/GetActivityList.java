/*
 * Shows a paged list of activities from the server method getActivityList, 10 rows a page, with
 * pull-to-refresh. The first load, pull-down refresh and pull-up load-more all send request id 111
 * with the current pageindex. isLoadMoreData tells onHttpRequestResult whether to replace or
 * append the rows. pageindex is shared state: refresh sets it to 1, load-more increments it, and a
 * failed request steps it back so the same page is asked for again. Tapping a row opens
 * WebViewActivity with bizType activity and the row's snId.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.GetActivityBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetActivityList extends DdBaseActivity {
	PullToRefreshListView pullToRefreshListView;
	private String snId;
	private String url;
	/**
	 * A 1-based page number, sent to the server as a string.
	 */
	private int pageindex=1;
	/**
	 * Backs the adapter directly. The adapter must be notified after every change to this list.
	 */
	private List<GetActivityBean> getActivitylist = new ArrayList<>();
	private GetActivityAdapter adapter = new GetActivityAdapter();
	/**
	 * Starts false, so the first load replaces the list instead of appending to it.
	 */
	private Boolean isLoadMoreData = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_activity_list);
		initTitle("活动");
		initView();
		requestNet();
	}

	private void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.get_activity_list);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while the list holds no rows.
				if (getActivitylist.size()!=0){
					snId = getActivitylist.get(position).getSnId();
					Intent intent = new Intent(context,WebViewActivity.class);
					intent.putExtra("bizType","activity");
					intent.putExtra("bizId",snId);
					startActivity(intent);
				}
			}
		});
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Set before the request goes out, so the reply is handled as a replacement.
				isLoadMoreData = false;
				refreshData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMoreData = true;
				loadMoreData();
			}
		});

	}
	private void requestNet() {
		// Only the first load shows a progress dialog; refresh and load-more send the same request
		// without one.
		showProgressDialog("正在加载数据，请稍后···");
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getActivityList", page());
		httpRequestByPost(requestNetBaseBean, 111);
	}
	private void refreshData() {
		// A refresh always restarts at the first page.
		pageindex=1;
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getActivityList", page());
		httpRequestByPost(requestNetBaseBean, 111);
	}
	private void loadMoreData() {
		// Incremented before page() builds the request. For example, with pages 1 and 2 shown, the
		// request asks for pageIndex 3.
		pageindex++;
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getActivityList", page());
		httpRequestByPost(requestNetBaseBean, 111);
	}
	/**
	 * The page the list asks for: pageindex, 10 rows a page.
	 */
	private Map<String, Object> page() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Both values go as strings: pageindex 3 becomes "3".
		map.put("pageIndex", pageindex + "");
		map.put("pageSize", "10");
		return map;
	}
	@Override
	protected void onHttpRequestErr( String response, int requestId) {
		super.onHttpRequestErr(response,requestId);
		// Undoes the load-more increment but never goes below 1. If loading page 3 fails,
		// pageindex returns to 2, and the next pull-up asks for 3 again.
		if(pageindex !=1){
			pageindex--;
		}
		Tool.refreshListView(pullToRefreshListView,10);
	}
	@Override
	protected void onHttpRequestResult(String response,int requestId) {
		super.onHttpRequestResult(response,requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		int resCode = jsonObject.getIntValue("responseCode");
		if (resCode == 200) {
			if (requestId==111){
				JSONArray jsonArray = jsonObject.getJSONArray("responseBody");
				List<GetActivityBean> getActivity;
				// A reply with no responseBody counts as an empty page. A refresh still clears the
				// list, and a load-more adds nothing.
				if (jsonArray == null) {
					getActivity = new ArrayList<>();
				} else {
					getActivity = JSON.parseArray(jsonArray.toJSONString(), GetActivityBean.class);
				}
				// The first load and pull-down refresh replace the rows; only a pull-up appends.
				if (!isLoadMoreData) {
					getActivitylist.clear();
				}
				if (getActivitylist != null) {
					getActivitylist.addAll(getActivity);
					adapter.notifyDataSetChanged();
					// Passes the total row count, not the size of this page, to
					// Tool.refreshListView.
					Tool.refreshListView(pullToRefreshListView, getActivitylist.size());
				}
			}
		}else{
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			// Same rollback as the network-error path, so a failed page can be requested again.
			if(pageindex !=1){
				pageindex--;
			}
			Tool.refreshListView(pullToRefreshListView,10);
		}

	}

	/**
	 * Reads getActivitylist directly, so row count and contents always match the list as it is
	 * when the view is drawn.
	 */
	class GetActivityAdapter extends BaseAdapter{
		private GetActivityBean getActivityBean;

		@Override
		public int getCount() {
			return getActivitylist.size();
		}

		@Override
		public Object getItem(int position) {
			return getActivitylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the row views only for a new row. Recycled rows reuse the
			// ViewHolder stored in their tag.
			if(convertView ==null){
				convertView = View.inflate(context, R.layout.get_activity_list_item,null);
				holder = new ViewHolder();
				holder.get_activity=(RelativeLayout)convertView.findViewById(R.id.rl_get_activity);
				holder.title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.create_time = (TextView)convertView.findViewById(R.id.tv_create_time);
				holder.activity = (ImageView)convertView.findViewById(R.id.iv_activity);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This field holds the most recently bound item and is overwritten on every call.
			getActivityBean = getActivitylist.get(position);
			ImageLoaderUtil.Load(getActivityBean.getPropagandaImage(),holder.activity, R.drawable.huodongliebiao);
			holder.title.setText("【"+getActivityBean.getPropagandaTitle()+"】");
			// Keeps only the text before the first space. For example, "day time" shows as "day",
			// and a value with no space is shown whole.
			String times = getActivityBean.getEndTime().split(" ")[0];
			holder.create_time.setText("截止日期："+times);
			return convertView;
		}

		/**
		 * Caches a row's views so findViewById runs once per inflated row instead of on every
		 * bind.
		 */
		class ViewHolder{
			private RelativeLayout get_activity;
			private TextView title;
			private TextView create_time;
			private ImageView activity;
		}
	}
}
