/*
 * Lists nearby entries for the current user's role in a paged pull-to-refresh list and opens an
 * order screen when a row is tapped. Each time the page becomes visible it sends two requests: the
 * route list (id 222) decides whether the set-route prompt or the list is shown, and page 1 of the
 * nearby list (id 111) replaces the list contents. Pull down sends page 1 again as id 111, while
 * pull up raises pageindex and sends id 333, whose reply is appended; failed 333 requests roll
 * pageindex back. An AMap location listener rewrites the shared Constants coordinates and city,
 * which every nearby-list request reads.
 */
package com.dradevik.dddc.ddfragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.LocationClient;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.DdGrabOrder;
import com.dradevik.dddc.ddactivity.DdOrderActivity;
import com.dradevik.dddc.ddactivity.DdSendOrder;
import com.dradevik.dddc.ddactivity.PassengerOrderActivity;
import com.dradevik.dddc.ddactivity.SetRoute;
import com.dradevik.dddc.ddbean.GetNearbyUserList;
import com.dradevik.dddc.ddbean.GetUserRouteListEnitiyBean;
import com.dradevik.dddc.ddbean.PassengerList;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserRouteList;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrabOrderByWayFragment extends DdBaseFragment implements
		View.OnClickListener {
	private RelativeLayout rl_set_path;
 
	private TextView tv_set_path;
	PullToRefreshListView pullToRefreshListView;
	/**
	 * One-based page number, sent as a string; reset to 1 for a refresh, raised before a load-more
	 * request and lowered again when that request fails.
	 */
	private int pageindex = 1;
	/**
	 * Shared by the adapter and the item click handler; id 111 replies replace its contents and id
	 * 333 replies extend it.
	 */
	private List<PassengerList> list = new ArrayList<PassengerList>();
	private ByWayAdapter adapter = new ByWayAdapter();
	private Boolean isHasData = true;
	private Boolean isLoadMoreData = false;
	private Intent info;
	private UserRouteList userRouteList;
	private String longitude;
	private String latitude;
	private String city;
	private boolean isFirst = true;
	LocationClient locationClient;
	private String addrStr;
	/**
	 * Set in onDestroy and checked by the location callback so that a fix arriving after
	 * destruction still stops the updates.
	 */
	private boolean isdestroy = false;
	private DdGrabOrder.MyLrucache myLruCache;
	LocationManagerProxy mAMapLocationManager2;
	private AMapLocationListener mAMapListener;
	public GrabOrderByWayFragment() {
	}

	public GrabOrderByWayFragment(DdGrabOrder.MyLrucache myLruCache) {
		this.myLruCache = myLruCache;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.dd_grab_order_fragment_list, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_grab_order);
		initView(view);

			// Location updates start here; requests sent before the first fix use whatever
			// Constants.Longitude, Latitude and City already hold.
			getPositionByGaoDe();
			initListview();
		return view;
	}


	private void initView(View view) {

		rl_set_path = (RelativeLayout) view.findViewById(R.id.rl_set_path);
		tv_set_path = (TextView) view.findViewById(R.id.tv_set_path);
		tv_set_path.setOnClickListener(this);
	}

	private void initListview() {
		// This listener does nothing; the second setOnItemClickListener call below replaces it,
		// since a ListView keeps only one item click listener.
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// 设置上拉加载更多模式
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullRefreshEnabled(true);
		// 用adapter设置listview的适配器
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		// 设置item点击事件
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// With an empty list the adapter still shows one placeholder row, so this
						// check stops a tap on it from reading list position 0.
						if (list.size() != 0) {
							// 订单
							if ("1".equals(Constants.UserType)) {
								// 启动司机的接单界面
								info = new Intent(context,
										DdOrderActivity.class);
								Bundle bundle = new Bundle();
								// 传给DdOrder界面的PassengerList
								list.get(position).setOrderStatus("0");
								list.get(position).setUserType("1");
								bundle.putSerializable("key", (Serializable) list.get(position));

								info.putExtras(bundle);
								startActivity(info);
							} else if ("2".equals(Constants.UserType)) {
								// 启动乘客的订单界面
								info = new Intent(context,
										PassengerOrderActivity.class);
								Bundle bundle = new Bundle();
								// 传给PassengerOrderActivity界面的PassengerList
								list.get(position).setOrderStatus("0");
								list.get(position).setUserType("2");
								bundle.putSerializable("key", (Serializable) list.get(position));
								info.putExtras(bundle);
								startActivity(info);
							}
						}
					}
				});

		// listview的刷新设置
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMoreData = false;
						refreshData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMoreData = true;
						loadMoreData();
					}
				});
	}

	/**
	 * 获取路线列表
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Every time the page becomes visible, both requests are sent again. pageindex is reset to
		// 1 first, since the reply (id 111) replaces the whole list with that one page.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			pageindex = 1;
			request();
			requestNet();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_path:
			// 设置线路
			Intent intent = new Intent(context, SetRoute.class);
			startActivity(intent);
			break;

		}
	}

	/**
	 * Route list request for the logged-in user; its id 222 reply only switches between the
	 * set-route prompt and the list.
	 */
	private void request() {
		showProgressDialog("正在请求网络.....");
		GetUserRouteListEnitiyBean getUserRouteListEnitiyBean = new GetUserRouteListEnitiyBean(
				UserUtil.getLoginUser().getLoginId());

		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getUserRouteList", getUserRouteListEnitiyBean);

		httpRequestByPost(requestNetBaseBean, 222);

	}

	
	/**
	 * Sends the current pageindex without changing it; setUserVisibleHint resets it to 1 before
	 * calling.
	 */
	private void requestNet() {
		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(
				Constants.UserType, userInfoPreferences.getString("UID", "uid"),
				"2", "1", Constants.Longitude, Constants.Latitude,
				Constants.City, "10", pageindex + "");

		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getNearbyUserList", getNearbyUserList);

		httpRequestByPost(requestNetBaseBean, 111);

	}

	/**
	 * Always asks for page 1 and uses id 111, so the reply replaces the list instead of being
	 * appended.
	 */
	private void refreshData() {
		pageindex = 1;

		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(
				Constants.UserType, userInfoPreferences.getString("UID", "uid"),
				"2", "1", Constants.Longitude, Constants.Latitude,
				Constants.City, "10", pageindex + "");

		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getNearbyUserList", getNearbyUserList);

		httpRequestByPost(requestNetBaseBean, 111);
	}

	/**
	 * Raising pageindex first means a list showing page 1 asks for page 2; id 333 makes the reply
	 * append, and a failure lowers pageindex again.
	 */
	private void loadMoreData() {
		pageindex++;

		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(
				Constants.UserType, userInfoPreferences.getString("UID", "uid"),
				"2", "1", Constants.Longitude, Constants.Latitude,
				Constants.City, "10", pageindex + "");

		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getNearbyUserList", getNearbyUserList);

		httpRequestByPost(requestNetBaseBean, 333);
	}

	/**
	 * @param sort
	 *            排序方式
	 */
	public void requestNe(String sort) {

		// Same request as requestNet but with the caller's sort value as the fourth argument; it
		// keeps the current pageindex and uses id 111, so after pages 1 and 2 were loaded the list
		// is replaced by page 2 alone.
		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(
				Constants.UserType, userInfoPreferences.getString("UID", "uid"),
				"2", sort, Constants.Longitude, Constants.Latitude,
				Constants.City, "10", pageindex + "");
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"getNearbyUserList", getNearbyUserList);

		httpRequestByPost(requestNetBaseBean, 111);
	}

	/**
	 * 网络请求失败回调
	 */
	@Override
	protected void onHttpRequestErr(String resultJson, int requestId) {
		super.onHttpRequestErr(resultJson, requestId);

		// Only load-more failures roll back, so the next pull up asks for the same page again:
		// pageindex 3 failing drops to 2, and the next pull up sends 3. The != 1 check keeps it at
		// or above 1.
		if (requestId == 333) {
			if (pageindex != 1) {
				pageindex--;
			}
		}
		Tool.refreshListView(pullToRefreshListView, 10);
	}

	/**
	 * 网络请求成功回调
	 */
	@Override
	protected void onHttpRequestResult(String resultJson, int requestId) {
		super.onHttpRequestResult(resultJson, requestId);
		JSONObject jsonObject = JSON.parseObject(resultJson);
		// Only responseCode 200 is treated as success; any other code falls to the toast branch
		// below.
		int resCode = jsonObject.getIntValue("responseCode");
		if (resCode == 200) {
			if (requestId == 222) {
				JSONArray jsonArray = jsonObject.getJSONArray("responseBody");
				// A null responseBody shows the set-route prompt and hides the list; any array,
				// even an empty one, shows the list.
				if (jsonArray == null) {
					rl_set_path.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				} else {
					rl_set_path.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
				}
			} else if (requestId == 111) {
				List<PassengerList> passengerLists = null;
				JSONArray jsonArray = jsonObject.getJSONArray("responseBody");
			
				// 没有数据时responseBody为null
				if (jsonArray == null) {
					passengerLists = new ArrayList<>();
				} else {
					passengerLists = JSON.parseArray(jsonArray.toString(),
							PassengerList.class);
				}
				// Clearing before adding makes an id 111 reply replace the contents, which is why
				// refreshes must reset pageindex to 1.
				list.clear();
				list.addAll(passengerLists);
				adapter.notifyDataSetChanged();
				Tool.refreshListView(pullToRefreshListView, list.size());
			} else if (requestId == 333) {
				// 判断是否有数据
				List<PassengerList> passengerLists = null;
				JSONArray jsonArray = jsonObject.getJSONArray("responseBody");
				// No rows on load more leaves the list as it was and does not lower pageindex, so
				// the next pull up asks for the following page.
				if (jsonArray == null) {
					// 没有数据时responseBody为null
					passengerLists = new ArrayList<>();
					Tool.refreshListView(pullToRefreshListView, list.size());
				} else {
					passengerLists = JSON.parseArray(jsonArray.toString(),
							PassengerList.class);
					
					list.addAll(passengerLists);
					adapter.notifyDataSetChanged();
					Tool.refreshListView(pullToRefreshListView, list.size());
				}
			}
		} else {
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			// Same rollback as in onHttpRequestErr, so a load-more request refused by the server
			// can be retried for the same page.
			if (requestId == 333 && pageindex != 1) {
				pageindex--;
			}
			Tool.refreshListView(pullToRefreshListView, 10);
		}
	}

	/**
	 * Holds the row's views after one findViewById pass, stored as the row's tag so a recycled row
	 * skips the lookups.
	 */
	class ViewHolder {
		TextView date;
		TextView time;
		TextView startposition;
		TextView endposition;
		TextView name;
		TextView number;
		TextView message;
		TextView distance;
		TextView sendorder;
		TextView dachengquan;
		TextView money;
		ImageView iv_changtu;
		ImageButton person;
	}

	class ByWayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports one row for an empty list so the placeholder can be shown: 0 items give 1
			// row, 5 items give 5.
			return list.size() == 0 ? 1 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The placeholder is inflated fresh each time and never tagged; its tv_sendorder opens
			// DdSendOrder.
			if (list.size() == 0) {
				convertView = View.inflate(context,
						R.layout.dd_grab_order_list_noitem, null);
				convertView.findViewById(R.id.tv_sendorder).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										DdSendOrder.class);
								startActivity(intent);
							}
						});
				return convertView;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.dd_grab_order_list_item, null);
				holder = new ViewHolder();

				holder.date = (TextView) convertView.findViewById(R.id.tv_date);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.startposition = (TextView) convertView
						.findViewById(R.id.tv_startposition);
				holder.endposition = (TextView) convertView
						.findViewById(R.id.tv_endposition);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.number = (TextView) convertView
						.findViewById(R.id.tv_person_num);
				holder.message = (TextView) convertView
						.findViewById(R.id.tv_message);
				holder.money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				holder.person = (ImageButton) convertView
						.findViewById(R.id.ib_person);
				holder.iv_changtu = (ImageView) convertView
						.findViewById(R.id.iv_changtu_fan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view can be the untagged placeholder row, which has no holder, so a
				// new item layout is inflated in that case.
				if (holder == null) {
					convertView = View.inflate(context,
							R.layout.dd_grab_order_list_item, null);
					holder = new ViewHolder();
					holder.date = (TextView) convertView
							.findViewById(R.id.tv_date);
					holder.time = (TextView) convertView
							.findViewById(R.id.tv_time);
					holder.startposition = (TextView) convertView
							.findViewById(R.id.tv_startposition);
					holder.endposition = (TextView) convertView
							.findViewById(R.id.tv_endposition);
					holder.name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.number = (TextView) convertView
							.findViewById(R.id.tv_person_num);
					holder.message = (TextView) convertView
							.findViewById(R.id.tv_message);
					holder.money = (TextView) convertView
							.findViewById(R.id.tv_money);
					holder.distance = (TextView) convertView
							.findViewById(R.id.tv_distance);
					holder.person = (ImageButton) convertView
							.findViewById(R.id.ib_person);
					holder.iv_changtu = (ImageView) convertView
							.findViewById(R.id.iv_changtu_fan);
					convertView.setTag(holder);
				}
			}
			ImageLoaderUtil.LoadCirclePic(list.get(position).getUserAvatar(),
					holder.person, R.drawable.defaultavatar_160);
			// 设置值
			PassengerList passengerList = list.get(position);

			holder.time.setText(passengerList.getSetOutTime());
			holder.startposition.setText(passengerList.getStartAddress());
			holder.endposition.setText(passengerList.getEndAddress());
			holder.name.setText(passengerList.getNickName());
			holder.number.setText(passengerList.getNumber() + "人合乘");
			holder.message.setText("留言：" + passengerList.getMessage());
			holder.money.setText("￥" + passengerList.getTotalMoney());

			// "1" hides the long-distance icon and "2" shows it; any other value leaves the
			// visibility the recycled row already had.
			if ("1".equals(passengerList.getIsLongDistance())) {
				holder.iv_changtu.setVisibility(View.GONE);
			} else if ("2".equals(passengerList
					.getIsLongDistance())) {
				holder.iv_changtu.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * 用高德地图获取位置
	 */
	public void getPositionByGaoDe() {
		// Created once and reused; onDestroy and the destroyed-state branch in the callback set it
		// back to null.
		if (mAMapLocationManager2 == null) {
			mAMapLocationManager2 = LocationManagerProxy.getInstance(context);
		}
		// The listener is kept in mAMapListener so onDestroy can pass the same object to
		// removeUpdates.
		mAMapLocationManager2.requestLocationData(
				"lbs", 10000, 10, mAMapListener = new AMapLocationListener() {
					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {

					}

					@Override
					public void onProviderEnabled(String provider) {

					}

					@Override
					public void onProviderDisabled(String provider) {

					}

					@Override
					public void onLocationChanged(Location location) {

					}

					@Override
					public void onLocationChanged(AMapLocation location) {
						Tool.dingdingLog("高德地图定位了一次");
						// A null fix is ignored, leaving the previous Constants values in place.
						if (location != null) {
							Constants.Latitude = location.getLatitude() + "";
							Constants.Longitude = location.getLongitude() + "";
							addrStr = location.getAddress(); // 地址信息
							Tool.dingdingLog("driverorder--"+location.getLatitude()+"--"+location.getLongitude()+"--"+location.getAddress());
							// Constants fields are static, so this city and the coordinates above
							// reach every later getNearbyUserList request.
							Constants.City = location.getCity();
							// onDestroy removes the updates; a fix already queued after it
							// still stops them here.
							if (isdestroy) {
								if (mAMapLocationManager2 != null) {
									mAMapLocationManager2.removeUpdates(this);
									mAMapLocationManager2.destroy();
								}
								mAMapLocationManager2 = null;
							}
						}
					}
				});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			if (locationClient.isStarted()){
				locationClient.stop();
				locationClient = null;
			}
		}
		// The AMap updates are removed and the manager destroyed here; the flag covers a fix
		// that is already on its way.
		isdestroy = true;
		if (mAMapLocationManager2 != null) {
			mAMapLocationManager2.removeUpdates(mAMapListener);
			mAMapLocationManager2.destroy();
			mAMapLocationManager2 = null;
		}
	}
}
