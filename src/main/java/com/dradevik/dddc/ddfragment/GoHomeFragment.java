/*
 * Shows a paged, pull-to-refresh list of nearby orders fetched with the "getNearbyOrderList"
 * request, and keeps the shared location fields in Constants updated from AMap so those requests
 * carry the current coordinates and city. Every request goes through httpRequestByPost with id
 * 111; onHttpRequestResult and onHttpRequestErr then replace or append rows, or step the page
 * number back. The adapter shows one placeholder row when the list is empty. User type "1" with a
 * verification status other than "2" sees a driver-certification prompt instead of the list.
 * Tapping an order opens a detail screen chosen by user type.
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
import com.dradevik.dddc.ddactivity.DriverCertification;
import com.dradevik.dddc.ddactivity.PassengerOrderActivity;
import com.dradevik.dddc.ddactivity.UploadCarPic;
import com.dradevik.dddc.ddbean.GetNearbyUserList;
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

import java.util.ArrayList;
import java.util.List;

public class GoHomeFragment extends DdBaseFragment implements View.OnClickListener {
	/**
	 * One-based page number sent with each request. loadMoreData raises it before sending, and
	 * both error paths lower it again, but never below 1.
	 */
	private int pageindex = 1;
	/**
	 * Rows shown by the adapter. A refresh replaces them and a load-more appends to them.
	 */
	private List<PassengerList> list = new ArrayList<PassengerList>();
	private GoHomeAdapter adapter = new GoHomeAdapter();
	/**
	 * Coupon object from the last successful response, or null when there was none. Its ucId and
	 * couponMoney are copied onto an order when the order is tapped.
	 */
	private JSONObject obj;
	private Intent info;
	private RelativeLayout rl_no_order;
	private RelativeLayout rl_set_path;
	private Boolean isHasData = true;
	/**
	 * True only from a pull-up until the next pull-down or requestNet.
	 */
	private Boolean isLoadMoreData = false;
	private JSONArray jsonArray;

	private RelativeLayout rl_to_driver;
	private TextView tv_to_driver;

	private DdGrabOrder.MyLrucache myLruCache;
	private UserRouteList userRouteList;
	private TextView tv_set_path;
	private boolean isFirst = true;
	private boolean isUIshow = false;
	private DdGrabOrder activity;
	private String addrStr;
	private String city;
	private String longitude;
	private String latitude;
	/**
	 * Set last in onDestroy. The location listener checks it so it can stop and destroy the
	 * location manager.
	 */
	private boolean isdestroy = false;
	PullToRefreshListView pullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a DdGrabOrder; any other activity makes this cast throw.
		activity = (DdGrabOrder) getActivity();
		View view = inflater.inflate(R.layout.dd_grab_order_fragment_list, null);
		// The list view is looked up before initView because initView sets its visibility.
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_grab_order);
		initView(view);
		// Starts periodic location updates, which overwrite the shared coordinates and city that
		// every list request reads.
		getPositionByGaoDe();
		initListview();

		return view;
	}

	private void initView(View view) {
		rl_no_order = (RelativeLayout) view.findViewById(R.id.rl_no_order);
		rl_to_driver = (RelativeLayout) view.findViewById(R.id.rl_to_driver);
		tv_to_driver = (TextView) view.findViewById(R.id.tv_to_driver);
		tv_to_driver.setOnClickListener(this);

		// 根据用户类型来判定显示撒传播
		if ("1".equals(Constants.UserType)) {
			if ("2".equals(UserUtil.getLoginUser().getVstatus())) {
				rl_to_driver.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			} else {
				rl_to_driver.setVisibility(View.VISIBLE);
				pullToRefreshListView.setVisibility(View.GONE);
			}

		} else {
			rl_to_driver.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	private void initListview() {
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 现在也不明白有啥用
			}
		});

		// 设置能否获取更多
		pullToRefreshListView.setPullLoadEnabled(true);
		// Pull-down reloads page 1 and pull-up fetches the next page. Scrolling to the end does
		// not load by itself.
		pullToRefreshListView.setScrollLoadEnabled(false);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the list is empty, position 0 is the placeholder row, which has no order
				// behind it, so the tap is ignored.
				if (list.size() == 0) {
					return;
				}
				// Both user types stamp the tapped order with status "0", their type and any
				// coupon fields, then pass it serialized under "key". Type "1" opens
				// DdOrderActivity, type "2" opens PassengerOrderActivity, and other types do
				// nothing.
				if ("1".equals(Constants.UserType)) {
					info = new Intent(context, DdOrderActivity.class);
					Bundle bundle = new Bundle();
					list.get(position).setOrderStatus("0");
					list.get(position).setUserType("1");
					if (null != obj) {
						list.get(position).setUcId(obj.getString( "ucId"));
						list.get(position).setCouponMoney(obj.getString( "couponMoney"));
					}
					bundle.putSerializable("key", list.get(position));
					info.putExtras(bundle);
					startActivity(info);

				} else if ("2".equals(Constants.UserType)) {
					info = new Intent(context, PassengerOrderActivity.class);
					Bundle bundle = new Bundle();
					if (null != obj) {
						list.get(position).setUcId(obj.getString( "ucId"));
						list.get(position).setCouponMoney(obj.getString( "couponMoney"));
					}
					list.get(position).setOrderStatus("0");
					list.get(position).setUserType("2");
					bundle.putSerializable("key", list.get(position));
					info.putExtras(bundle);
					startActivity(info);

				}
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the flag first makes the response replace the list instead of appending
				// to it.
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

	/**
	 * 当fragment显示时是否设置了路由，如果没有设置进入对应界面设置
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs each time the fragment becomes visible. For type "1" only status "2" users get
		// here, and the list is reloaded only when enterSetRouteActivity returns true.
		if (isVisibleToUser) {
			if ("1".equals(Constants.UserType)) {
				if ("2".equals(UserUtil.getLoginUser().getVstatus())) {
					activity = (DdGrabOrder) getActivity();
					boolean b = activity.enterSetRouteActivity();
					if (b) {
						requestNet();
					}
				}
			} else {
				activity = (DdGrabOrder) getActivity();
				boolean b = activity.enterSetRouteActivity();
				if (b) {
					requestNet();
				}
			}
		}

	}

	/**
	 * The cache is assigned straight to the field, not stored in the fragment's arguments bundle.
	 */
	public static GoHomeFragment getGoHomeFragment(DdGrabOrder.MyLrucache myLruCache) {
		GoHomeFragment fragment = new GoHomeFragment();
		fragment.myLruCache = myLruCache;
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_driver:
			// 判断申请状态
			String vstatus = UserUtil.getLoginUser().getVstatus();
			// Any other status, including null, opens UploadCarPic.
			if ("0".equals(vstatus) || "4".equals(vstatus)) {// 未填写信息
				Intent intent = new Intent(context, DriverCertification.class);
				startActivity(intent);
			}
			else {// 已经提交信息
				Intent intent = new Intent(context, UploadCarPic.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Full reload behind a progress dialog. It clears the load-more flag and resets to page 1, so
	 * the result replaces the list.
	 */
	public void requestNet() {
		showProgressDialog("正在加载数据...");
		isLoadMoreData = false;
		pageindex = 1;
		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
				userInfoPreferences.getString("UID", "uid"), "2", "1",
				Constants.Longitude, Constants.Latitude, Constants.City, "10",
				"" + pageindex);
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList",
				getNearbyUserList);
		httpRequestByPost(requestNetBaseBean, 111);
	}

	/**
	 * Same request as requestNet but with no dialog, and it leaves the flag to the pull-down
	 * listener, which has already cleared it.
	 */
	private void refreshData() {
		pageindex = 1;
		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
				userInfoPreferences.getString("UID", "uid"), "2", "1",
				Constants.Longitude, Constants.Latitude, Constants.City, "10",
				"" + pageindex);
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList", getNearbyUserList);
		httpRequestByPost(requestNetBaseBean, 111);
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		// Example: with page 2 loaded, a pull-up sends page 3. If that fails, pageindex returns to
		// 2, so the next pull-up asks for page 3 again.
		pageindex++;
		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
				userInfoPreferences.getString("UID", "uid"), "2", "1",
				Constants.Longitude, Constants.Latitude, Constants.City, "10",
				"" + pageindex);
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList", getNearbyUserList);
		httpRequestByPost(requestNetBaseBean, 111);
	}

	/**
	 * Sends the caller's sort value where the other builders send "1". It keeps the current
	 * pageindex and load-more flag.
	 */
	public void requestNe(String sort) {
		GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
				userInfoPreferences.getString("UID", "uid"), "2", sort, Constants.Longitude,
				Constants.Latitude, Constants.City, "10", "" + pageindex);
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList",
				getNearbyUserList);
		httpRequestByPost(requestNetBaseBean, 111);

	}

	/**
	 * 获取数据失败
	 */
	@Override
	protected void onHttpRequestErr(String response, int requestId) {
		super.onHttpRequestErr(response, requestId);
		// Undoes the increment done by loadMoreData so the failed page can be requested again.
		if (pageindex != 1) {
			pageindex--;
		}
		Tool.refreshListView(pullToRefreshListView, 10);
	}

	/**
	 * 获取数据成功
	 */
	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		// Only responseCode 200 counts as success. Any other code shows a toast and steps the page
		// back like a network failure.
		int resCode = jsonObject.getIntValue("responseCode");
		if (resCode == 200) {
			if (requestId == 111) {
				JSONObject object = jsonObject.getJSONObject("responseBody");
				// A missing body also clears the coupon, so an older coupon is not copied onto
				// tapped orders. Zero rows then follow, which on a refresh empties the list and
				// brings up the placeholder.
				if (null == object) {
					jsonArray = null;
					obj = null;
				} else {
					jsonArray = object.getJSONArray("nearbyOrderList");
					obj = object.getJSONObject("coupon");
				}
				List<PassengerList> passengerLists;
				if (null == jsonArray) {
					passengerLists = new ArrayList<PassengerList>();

				} else {
					// The order array is converted back to a JSON string and parsed again into
					// PassengerList beans.
					passengerLists = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
				}

				// Whether the new rows replace the list or are appended to it depends on the flag
				// set by the last pull gesture. requestNet clears it; requestNe leaves it
				// untouched.
				if (!isLoadMoreData) {
					list.clear();
				}
				if (list != null) {
					list.addAll(passengerLists);
					adapter.notifyDataSetChanged();
					Tool.refreshListView(pullToRefreshListView, list.size());
				}

			}
		} else {
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			if (pageindex != 1) {
				pageindex--;
			}
			Tool.refreshListView(pullToRefreshListView, 10);
		}
	}

	/**
	 * 列表适配器
	 *
	 */
	class GoHomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports one row when empty so the placeholder view below is displayed.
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
			ViewHolder holder;
			// The placeholder is inflated fresh on every call and gets no tag. This call also
			// repoints the rl_no_order field at it. Its button opens DdSendOrder with
			// screenCondition "2".
			if (list.size() == 0) {
				convertView = View.inflate(context, R.layout.dd_grab_order_list_noitem, null);
				rl_no_order = (RelativeLayout) convertView.findViewById(R.id.rl_no_order);
				rl_no_order.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_sendorder).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, DdSendOrder.class);
						intent.putExtra("screenCondition", "2");
						startActivity(intent);
					}
				});
			} else {
				// Normal rows inflate and tag a holder once, then reuse it when the view is
				// recycled.
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.dd_grab_order_list_item, null);
					holder = new ViewHolder();
					holder.date = (TextView) convertView.findViewById(R.id.tv_date);
					holder.time = (TextView) convertView.findViewById(R.id.tv_time);
					holder.startposition = (TextView) convertView.findViewById(R.id.tv_startposition);
					holder.endposition = (TextView) convertView.findViewById(R.id.tv_endposition);
					holder.name = (TextView) convertView.findViewById(R.id.tv_name);
					holder.number = (TextView) convertView.findViewById(R.id.tv_person_num);
					holder.message = (TextView) convertView.findViewById(R.id.tv_message);
					holder.money = (TextView) convertView.findViewById(R.id.tv_money);
					holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
					holder.person = (ImageButton) convertView.findViewById(R.id.ib_person);
					holder.iv_changtu = (ImageView) convertView.findViewById(R.id.iv_changtu_fan);
					holder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();

					// 复用的是空列表提示视图时重新创建
					if (holder == null) {
						convertView = View.inflate(context, R.layout.dd_grab_order_list_item, null);
						holder = new ViewHolder();
						holder.date = (TextView) convertView.findViewById(R.id.tv_date);
						holder.time = (TextView) convertView.findViewById(R.id.tv_time);
						holder.startposition = (TextView) convertView.findViewById(R.id.tv_startposition);
						holder.endposition = (TextView) convertView.findViewById(R.id.tv_endposition);
						holder.name = (TextView) convertView.findViewById(R.id.tv_name);
						holder.number = (TextView) convertView.findViewById(R.id.tv_person_num);
						holder.message = (TextView) convertView.findViewById(R.id.tv_message);
						holder.money = (TextView) convertView.findViewById(R.id.tv_money);
						holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
						holder.person = (ImageButton) convertView.findViewById(R.id.ib_person);
						holder.iv_changtu = (ImageView) convertView.findViewById(R.id.iv_changtu_fan);
						holder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
						convertView.setTag(holder);
					}
				}

				// Loads the avatar into a circular image, falling back to R.drawable.headpicture.
				ImageLoaderUtil.LoadCirclePic(list.get(position).getUserAvatar(), holder.person, R.drawable.headpicture);

				PassengerList passengerList = list.get(position);
				holder.time.setText(passengerList.getSetOutTime());
				holder.startposition.setText(passengerList.getStartAddress());
				holder.endposition.setText(passengerList.getEndAddress());
				holder.name.setText(passengerList.getNickName());
				holder.number.setText(passengerList.getNumber() + "人合乘");
				holder.message.setText("留言：" + passengerList.getMessage());// 留言
				holder.money.setText("￥" + passengerList.getTotalMoney());
				holder.fee.setText("含" + passengerList.getPlatformCost() + "元平台费");
				// "1" hides the long-distance marker and "2" shows it. Any other value keeps
				// whatever visibility the reused row already had.
				if ("1".equals(passengerList.getIsLongDistance())) {
					holder.iv_changtu.setVisibility(View.INVISIBLE);
				} else if ("2".equals(passengerList.getIsLongDistance())) {
					holder.iv_changtu.setVisibility(View.VISIBLE);
				}
			}

			return convertView;

		}

		/**
		 * Child views looked up once per inflated row and stored as that row's tag.
		 */
		class ViewHolder {
			TextView date;
			TextView time;
			TextView startposition;
			TextView endposition;
			TextView name;
			TextView number;
			TextView distance;
			TextView message;
			TextView money;
			TextView dachengquan;
			TextView sendorder;
			ImageButton person;
			ImageView iv_changtu;
			TextView fee;
		}

	}

	/**
	 * 使用高德地图定位，页面销毁后停止定位
	 */

	public void getPositionByGaoDe() {
		// The manager is created once and kept across calls, but each call installs a new
		// listener.
		if (null == mAMapLocationManager2) {
			mAMapLocationManager2 = LocationManagerProxy.getInstance(context);
		}
		mAMapLocationListener = new AMapLocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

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
				if (null != location) {
					// Stored as strings in the shared Constants fields that every request builder
					// here reads.
					Constants.Latitude = location.getLatitude() + "";
					Constants.Longitude = location.getLongitude() + "";
					addrStr = location.getAddress();
					Constants.City = location.getCity();
					// 页面已销毁则停止使用高德地图定位
					if (isdestroy) {
						if (null != mAMapLocationManager2) {
							mAMapLocationManager2.removeUpdates(this);
							mAMapLocationManager2.destroy();
						}
						mAMapLocationManager2 = null;
					}
				}

			}
		};
		// Asks for "lbs" updates with a 10 * 1000 ms (10 s) interval and a 10 m minimum distance.
		mAMapLocationManager2.requestLocationData("lbs", 10 * 1000, 10f, mAMapLocationListener);
	}

	LocationManagerProxy mAMapLocationManager2;
	private AMapLocationListener mAMapLocationListener;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops callbacks when the view goes away but keeps the manager until onDestroy. A new
		// view's getPositionByGaoDe then reuses it with a fresh listener.
		if (null != mAMapLocationManager2 && null != mAMapLocationListener) {
			mAMapLocationManager2.removeUpdates(mAMapLocationListener);
		}
	}
	LocationClient locationClient;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != locationClient && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		// Destroys and nulls the manager so the listener's isdestroy branch skips the second
		// destroy.
		if (null != mAMapLocationManager2) {
			mAMapLocationManager2.destroy();
			mAMapLocationManager2 = null;
		}
		// Read by the location listener, which also tears down the location manager if a
		// callback still arrives.
		isdestroy = true;

	}

}
