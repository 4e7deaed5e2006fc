/*
 * Shows a pull-to-refresh list of nearby orders fetched page by page through the
 * "getNearbyOrderList" request, and opens an order screen when a row is tapped. Request id 111
 * replaces the list with page 1 (or the current page), and id 222 appends the next page;
 * onHttpRequestResult and onHttpRequestErr branch on that id and roll pageindex back when an
 * append fails. An AMap location listener writes latitude, longitude and city into Constants, and
 * every request reads them from there. Loading starts when the fragment becomes visible; for user
 * type "1" it starts only when the login user's vstatus is "2".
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

public class GrabOrderNearFragment extends DdBaseFragment implements View.OnClickListener {

	PullToRefreshListView pullToRefreshListView;

	private RelativeLayout rl_no_order, rl_to_driver;
	private TextView tv_to_driver;
	/**
	 * One-based page number sent with each request; 111 requests send it as is or reset it to 1,
	 * while loadMoreData bumps it before sending and failures undo the bump, so at page 3 a failed
	 * pull-up returns it to 3.
	 */
	private int pageindex = 1;
	private List<PassengerList> list = new ArrayList<PassengerList>();
	private NearAdapter adapter = new NearAdapter();
	private String latitude, longitude, city, addrStr;
	private Intent info;
	private Boolean isHasData = true;
	private Boolean isLoadMoreData = false;
	private boolean isFirst = true;
	LocationClient locationClient;
	AMapLocationListener aMapLocationListener;
	/**
	 * Set only by getGrabOrderNearFragment.
	 */
	private DdGrabOrder.MyLrucache myLruCache;
	private JSONArray jsonArray;
	/**
	 * Holds the "coupon" object from the latest successful response of either id, or null when the
	 * body was missing; item clicks copy its ucId and couponMoney into the tapped order.
	 */
	private JSONObject obj;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dd_grab_order_fragment_list, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_grab_order);
		// Location updates are requested before the first load, so Constants can hold a fresh
		// position by the time requestNet reads it.
		getPositionByGaoDe();
		initView(view);
		initListview();

		return view;
	}

	private void initView(View view) {

		rl_no_order = (RelativeLayout) view.findViewById(R.id.rl_no_order);
		rl_to_driver = (RelativeLayout) view.findViewById(R.id.rl_to_driver);
		tv_to_driver = (TextView) view.findViewById(R.id.tv_to_driver);
		tv_to_driver.setOnClickListener(this);

		// User type "1" sees the list only when vstatus is "2", and otherwise sees rl_to_driver
		// with its tv_to_driver link; every other user type sees the list. setUserVisibleHint uses
		// the same test to decide whether to load.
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

		// Pull-up loading is on but scroll loading is off, so later pages load only on an explicit
		// pull-up.
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(false);
		pullToRefreshListView.setPullRefreshEnabled(true);

		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no data the adapter still reports one placeholder row, so position 0 is
				// clickable; returning here keeps list.get from running on an empty list.
				if (list.size() == 0) {
					return;
				}
				if ("1".equals(Constants.UserType)) {
					info = new Intent(context, DdOrderActivity.class);
					Bundle bundle = new Bundle();
					// The tapped PassengerList itself is modified before it is serialized, so the
					// order status "0" and user type also stay on the row in the list.
					list.get(position).setOrderStatus("0");
					list.get(position).setUserType("1");
					if (obj != null) {
						list.get(position).setUcId(obj.getString("ucId"));
						list.get(position).setCouponMoney(obj.getString("couponMoney"));
					}
					bundle.putSerializable("key", (Serializable) list.get(position));
					info.putExtras(bundle);
					startActivity(info);
				} else if ("2".equals(Constants.UserType)) {
					info = new Intent(context, PassengerOrderActivity.class);
					Bundle bundle = new Bundle();
					list.get(position).setOrderStatus("0");
					list.get(position).setUserType("2");
					if (obj != null) {
						list.get(position).setUcId(obj.getString("ucId"));
						list.get(position).setCouponMoney(obj.getString("couponMoney"));
					}
					bundle.putSerializable("key", (Serializable) list.get(position));
					info.putExtras(bundle);
					startActivity(info);
				}
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {

			if ("1".equals(Constants.UserType)) {
				if ("2".equals(UserUtil.getLoginUser().getVstatus())) {
					requestNet();
				}
			} else {
				requestNet();
			}

		}
	}

	/**
	 * The cache is stored straight on the field, not in the fragment arguments.
	 */
	public static GrabOrderNearFragment getGrabOrderNearFragment(DdGrabOrder.MyLrucache myLruCache) {
		GrabOrderNearFragment nearFragment = new GrabOrderNearFragment();
		nearFragment.myLruCache = myLruCache;

		return nearFragment;
	}

	class ViewHolder {
		TextView date, time, name, number, startposition, endposition, message, distance, money, sendorder,
				dachengquan,fee;
		ImageButton person;
		ImageView iv_changtu;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_to_driver:
			String vstatus = UserUtil.getLoginUser().getVstatus();
			Intent intent = null;
			// Only vstatus "0" or "4" opens DriverCertification; any other value, null included,
			// opens UploadCarPic.
			if ("0".equals(vstatus) || "4".equals(vstatus)) {
				intent = new Intent(context, DriverCertification.class);
				startActivity(intent);
			} else {
				intent = new Intent(context, UploadCarPic.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets pageindex to 1 and sends it under id 111, so the response replaces the list; this
	 * path also shows the progress dialog.
	 */
	public void requestNet() {
		showProgressDialog("正在加载数据...");
		pageindex = 1;
		// Arguments are user type, the stored UID (defaulting to "uid"), the fixed "3" and "1",
		// the last known coordinates and city from Constants, page size "10" and the page index as
		// a string.
		GetNearbyUserList vo = new GetNearbyUserList(Constants.UserType, userInfoPreferences.getString("UID", "uid"), "3", "1",
				Constants.Longitude, Constants.Latitude, Constants.City, "10", "" + pageindex);
		RequestNetBaseBean data = new RequestNetBaseBean("", "getNearbyOrderList", vo);
		httpRequestByPost(data, 111);
	}

	/**
	 * Works like requestNet without the progress dialog; id 111 makes the response replace the
	 * list.
	 */
	private void refreshData() {
		// 刷新时重置页码
		pageindex = 1;
		GetNearbyUserList vo = new GetNearbyUserList(Constants.UserType, userInfoPreferences.getString("UID", "uid"), "3", "1",
				Constants.Longitude, Constants.Latitude, Constants.City, "10", "" + pageindex);
		RequestNetBaseBean data = new RequestNetBaseBean("", "getNearbyOrderList", vo);
		httpRequestByPost(data, 111);
	}

	private void loadMoreData() {

		// Incremented before sending, so from page 2 this asks for page 3; the 222 handlers step
		// it back if that page fails or comes back empty.
		pageindex += 1;
		GetNearbyUserList vo = new GetNearbyUserList(Constants.UserType, userInfoPreferences.getString("UID", "uid"), "3", "1",
				Constants.Longitude, Constants.Latitude, Constants.City, "10", pageindex + "");
		RequestNetBaseBean data = new RequestNetBaseBean("", "getNearbyOrderList", vo);
		httpRequestByPost(data, 222);

	}

	/**
	 * Same as requestNet but the caller supplies the fourth argument instead of "1", pageindex is
	 * not reset, and no progress dialog is shown.
	 */
	public void requestNe(String first) {
		GetNearbyUserList vo = new GetNearbyUserList(Constants.UserType, userInfoPreferences.getString("UID", "uid"), "3", first,
				Constants.Longitude, Constants.Latitude, Constants.City, "10", pageindex + "");
		RequestNetBaseBean data = new RequestNetBaseBean("", "getNearbyOrderList", vo);
		// Id 111 means the response replaces the list, so after three pull-ups this reloads page 3
		// alone.
		httpRequestByPost(data, 111);

	}

	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 无数据时显示一个空提示项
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
			ViewHolder viewHolder = null;
			if (list.size() == 0) {
				// The placeholder is inflated fresh on every call and gets no tag, which is why a
				// recycled view can reach the branch at 310 without a ViewHolder.
				convertView = View.inflate(context, R.layout.dd_grab_order_list_noitem, null);
				// Reassigns the rl_no_order field to the placeholder's view, replacing the one
				// found in initView.
				rl_no_order = (RelativeLayout) convertView.findViewById(R.id.rl_no_order);
				rl_no_order.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.tv_sendorder).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DdSendOrder.class);
						intent.putExtra("screenCondition", "3");
						startActivity(intent);
					}
				});
				return convertView;
			}
			// Row views are looked up once and cached in the tag, so reused rows skip
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.dd_grab_order_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
				viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.startposition = (TextView) convertView.findViewById(R.id.tv_startposition);
				viewHolder.endposition = (TextView) convertView.findViewById(R.id.tv_endposition);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.number = (TextView) convertView.findViewById(R.id.tv_person_num);
				viewHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
				viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
				viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
				viewHolder.person = (ImageButton) convertView.findViewById(R.id.ib_person);
				viewHolder.iv_changtu = (ImageView) convertView.findViewById(R.id.iv_changtu_fan);
				viewHolder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// 复用的是空提示项时没有ViewHolder，需重新创建
				if (viewHolder == null) {
					convertView = View.inflate(context, R.layout.dd_grab_order_list_item, null);
					viewHolder = new ViewHolder();
					viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
					viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
					viewHolder.startposition = (TextView) convertView.findViewById(R.id.tv_startposition);
					viewHolder.endposition = (TextView) convertView.findViewById(R.id.tv_endposition);
					viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
					viewHolder.number = (TextView) convertView.findViewById(R.id.tv_person_num);
					viewHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
					viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
					viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
					viewHolder.person = (ImageButton) convertView.findViewById(R.id.ib_person);
					viewHolder.iv_changtu = (ImageView) convertView.findViewById(R.id.iv_changtu_fan);
					viewHolder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
					convertView.setTag(viewHolder);
				}
			}

			// Loads the avatar into the circular person button, with headpicture as the default
			// image.
			ImageLoaderUtil.LoadCirclePic(list.get(position).getUserAvatar(), viewHolder.person, R.drawable.headpicture);

			PassengerList nearlist = list.get(position);
			viewHolder.time.setText(nearlist.getSetOutTime());
			viewHolder.startposition.setText(nearlist.getStartAddress());
			viewHolder.endposition.setText(nearlist.getEndAddress());
			viewHolder.name.setText(nearlist.getNickName());
			// Builds display text from the row fields, for example number 2 gives "2人合乘" and
			// platform cost 5 gives "含5元平台费".
			viewHolder.number.setText(nearlist.getNumber() + "人合乘");
			viewHolder.message.setText("留言：" + nearlist.getMessage());
			viewHolder.money.setText("￥" + nearlist.getTotalMoney());
			viewHolder.fee.setText("含"+nearlist.getPlatformCost()+"元平台费");

			// "1" hides the badge but keeps its space, and "2" shows it; any other value leaves
			// the visibility the reused row already had.
			if ("1".equals(nearlist.getIsLongDistance())) {
				viewHolder.iv_changtu.setVisibility(View.INVISIBLE);
			} else if ("2".equals(nearlist.getIsLongDistance())) {
				viewHolder.iv_changtu.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	@Override
	protected void onHttpRequestErr(String err, int requestId) {
		super.onHttpRequestErr(err, requestId);
		// Only a failed append rolls the page back, and never below 1.
		if (requestId == 222) {
			if (pageindex != 1) {
				pageindex -= 1;
			}
		}
		// Every request path ends with Tool.refreshListView, passing 10 after failures and empty
		// appends and list.size() after data arrives.
		Tool.refreshListView(pullToRefreshListView, 10);
	}

	@Override
	protected void onHttpRequestResult(String responseInfo, int requestId) {
		super.onHttpRequestResult(responseInfo, requestId);
		JSONObject object = JSON.parseObject(responseInfo);
		// responseCode 200 counts as success; any other code shows the message RequestErrUtil maps
		// it to.
		int resCode = object.getIntValue("responseCode");
		if (resCode == 200) {

			if (requestId == 111) {
				JSONObject jsonObject = object.getJSONObject("responseBody");
				List<PassengerList> parseArray;
				// A missing responseBody clears both jsonArray and the coupon, so a later click
				// copies no coupon.
				if (jsonObject == null) {
					jsonArray = null;
					obj = null;
				} else {
					jsonArray = jsonObject.getJSONArray("nearbyOrderList");
					obj = jsonObject.getJSONObject("coupon");
				}

				// A missing order array becomes an empty list, so a 111 response with no orders
				// clears the list and the adapter shows the placeholder row.
				if (jsonArray == null) {
					parseArray = new ArrayList<>();
				} else {
					// The array is serialized back to text and parsed again to get typed
					// PassengerList objects.
					parseArray = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
				}
				// Cleared only after parsing succeeds, so a parse exception leaves the old rows in
				// place.
				list.clear();
				list.addAll(parseArray);
				adapter.notifyDataSetChanged();
				Tool.refreshListView(pullToRefreshListView, list.size());
			}
			if (requestId == 222) {
				JSONObject jsonObject = object.getJSONObject("responseBody");
				List<PassengerList> parseArray;

				if (jsonObject == null) {
					jsonArray = null;
					obj = null;
				} else {
					jsonArray = jsonObject.getJSONArray("nearbyOrderList");
					obj = jsonObject.getJSONObject("coupon");
				}

				// An empty page appends nothing and steps pageindex back, so the next pull-up asks
				// for the same page again; for example, an empty page 2 returns it to 1.
				if (jsonArray == null) {
					parseArray = new ArrayList<PassengerList>();
					if (pageindex != 1) {
						pageindex -= 1;
					}
					Tool.refreshListView(pullToRefreshListView, 10);
				} else {
					parseArray = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
					list.addAll(parseArray);
					adapter.notifyDataSetChanged();
					Tool.refreshListView(pullToRefreshListView, list.size());
				}
			}

		} else {
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			// A non-200 response to an append undoes the page bump, the same as a network error.
			if (requestId == 222 && pageindex != 1) {
				pageindex -= 1;
			}
			Tool.refreshListView(pullToRefreshListView, 10);
		}

	}

	public void getPositionByGaoDe() {
		if (mAMapLocationManager2 == null) {
			mAMapLocationManager2 = LocationManagerProxy.getInstance(context);
		}
		// The listener is created and stored in aMapLocationListener in the same expression, with
		// updates every 10000 ms or 10 m of movement through the "lbs" provider.
		mAMapLocationManager2.requestLocationData("lbs", 10000, 10, aMapLocationListener = new AMapLocationListener() {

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
			public void onLocationChanged(AMapLocation aLocation) {
				if (aMapLocationListener == null) {
					// The anonymous listener is stored when the request is made so onPause can
					// remove it, even before a fix arrives.
					aMapLocationListener = this;
				}
				Tool.dingdingLog("高德地图定位了一次");
				if (aLocation != null) {
					// Coordinates are kept as strings in the shared Constants, which every request
					// built in this class reads.
					Constants.Latitude = "" + aLocation.getLatitude();
					Constants.Longitude = "" + aLocation.getLongitude();
					addrStr = aLocation.getAddress();
					Tool.dingdingLog("GrabOrderNearFragment--" + aLocation.getLatitude() + "--" + aLocation.getLongitude() + "--"
							+ aLocation.getAddress());
					Constants.City = aLocation.getCity();
					// A fix that arrives after onPause stops the manager here;
					// mAMapLocationManager2 may already be null because onPause clears it.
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

	LocationManagerProxy mAMapLocationManager2;
	/**
	 * Set true in onPause and false in onResume, and read by the location callback.
	 */
	private boolean isdestroy = false;

	@Override
	public void onPause() {
		super.onPause();
		// Location updates stop whenever the fragment pauses, and the manager is dropped so
		// onResume builds a new one.
		isdestroy = true;
		if (mAMapLocationManager2 != null && aMapLocationListener != null) {
			mAMapLocationManager2.removeUpdates(aMapLocationListener);
			mAMapLocationManager2.destroy();
		}
		mAMapLocationManager2 = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		isdestroy = false;
		// Because onPause nulls the manager, each resume calls getPositionByGaoDe again and
		// registers a new listener.
		if (mAMapLocationManager2 == null) {
			getPositionByGaoDe();
		}
	}

	@Override
	public void onDestroy() {
		// No location cleanup is needed here because onPause already released the manager.
		super.onDestroy();
	}
}
