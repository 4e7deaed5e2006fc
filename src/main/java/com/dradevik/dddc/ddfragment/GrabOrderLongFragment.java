/*
 * Shows a pull-to-refresh list of orders from the "getNearbyOrderList" service, requested with a
 * fixed third argument "4" and ten rows per page. onCreateView starts AMap location updates that
 * write the shared Constants latitude, longitude and city, and every request reads those fields
 * when it is built. A first page is requested whenever the fragment becomes visible; pull-down
 * reloads page 1 under request id 111, which replaces the list, and pull-up advances pageindex
 * under id 222, which appends. onHttpRequestResult parses each reply into PassengerList rows and
 * keeps the reply's coupon object, which a row click copies into the chosen order before opening a
 * detail screen.
 */
package com.dradevik.dddc.ddfragment;

import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 长途抢单fragment界面
 */
public class GrabOrderLongFragment extends DdBaseFragment implements View.OnClickListener {
  private RelativeLayout rl_no_order, rl_to_driver;
  private Intent info;
  private TextView tv_sendorder;
  private TextView tv_to_driver;
  PullToRefreshListView pullToRefreshListView;
  /**
   * Page number sent with each request; starts at 1, is advanced before a load-more request and is
   * stepped back when that page fails or comes back without an array.
   */
  private int pageindex = 1;
  /**
   * Rows shared by the adapter, the click handler and the result handler; replaced on id 111
   * results and appended to on id 222 results.
   */
  private List<PassengerList> list = new ArrayList<>();
  private LongAdapter adapter = new LongAdapter();
  private Boolean isHasData = true;
  private Boolean isLoadMoreData = false;
  /**
   * Coupon object from the most recent successful reply, or null when that reply had no body or no
   * coupon; row clicks read it.
   */
  private JSONObject obj;
  private JSONArray jsonArray;
  LocationClient locationClient;
  private String latitude;
  private String longitude;
  private String addrStr;
  private String city;
  private boolean isFirst = true;
  LocationManagerProxy mAMapLocationManager2;
  private AMapLocationListener mLocationListener;
  private DdGrabOrder.MyLrucache myLruCache;
  /**
   * Set only at the end of onDestroy, so a location fix that still arrives afterwards can release
   * the manager itself.
   */
  private boolean isdestroy = false;
  private RelativeLayout rl_no_path;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dd_grab_order_fragment_list, null);
    pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_grab_order);
    pullToRefreshListView.setBackgroundColor(Color.parseColor("#F1F1F6"));
    // Location is requested before the first list request, but fixes arrive asynchronously, so a
    // request sent before the first fix carries whatever Constants held at that moment.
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
    // Only user type "1" is gated: with vstatus "2" the list shows, with any other vstatus the
    // certification prompt replaces it; every other user type sees the list.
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
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      }
    });
    // Pull-up loading is on and scroll-triggered loading is off, so extra pages load only on an
    // explicit pull-up.
    pullToRefreshListView.setPullLoadEnabled(true);
    pullToRefreshListView.setScrollLoadEnabled(false);
    pullToRefreshListView.setPullRefreshEnabled(true);
    pullToRefreshListView.getRefreshableView().setAdapter(adapter);
    pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no rows the adapter still reports one placeholder row, so a click at position 0
        // would index an empty list; returning early avoids that.
        if (list.size() == 0) {
          return;
        }
        if ("1".equals(Constants.UserType)) {
          info = new Intent(context, DdOrderActivity.class);
          Bundle bundle = new Bundle();
          // The row object in the list is changed in place, so these status, type and coupon
          // values remain on it after the detail screen opens.
          list.get(position).setOrderStatus("0");
          list.get(position).setUserType("1");
          // The coupon fields are copied only when the last reply carried a coupon; otherwise the
          // row keeps whatever values it already had.
          if (obj != null) {
            list.get(position).setUcId(obj.getString("ucId"));
            list.get(position).setCouponMoney(obj.getString("couponMoney"));
          }
          bundle.putSerializable("key", (java.io.Serializable) list.get(position));
          info.putExtras(bundle);
          startActivity(info);
        } else if ("2".equals(Constants.UserType)) {
          info = new Intent(context, PassengerOrderActivity.class);
          Bundle bundle = new Bundle();
          if (obj != null) {
            list.get(position).setUcId(obj.getString("ucId"));
            list.get(position).setCouponMoney(obj.getString("couponMoney"));
          }
          list.get(position).setOrderStatus("0");
          list.get(position).setUserType("2");
          bundle.putSerializable("key", (java.io.Serializable) list.get(position));
          info.putExtras(bundle);
          startActivity(info);
        }
      }
    });
    // Pull-down resets to page 1 through refreshData; pull-up asks for the next page through
    // loadMoreData.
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
   * Instances are built without constructor arguments, so the cache is handed in by setting the
   * field directly after construction.
   */
  public static GrabOrderLongFragment getGrabOrderLongFragment(DdGrabOrder.MyLrucache myLrucache) {
    GrabOrderLongFragment grabOrderLongFragment = new GrabOrderLongFragment();
    grabOrderLongFragment.myLruCache = myLrucache;
    return grabOrderLongFragment;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_to_driver:// 去认证司机
        String vstatus = UserUtil.getLoginUser().getVstatus();
        // A vstatus of "0" or "4" opens DriverCertification; any other value, null included, opens
        // UploadCarPic.
        if ("0".equals(vstatus) || "4".equals(vstatus)) {
          Intent intent = new Intent(context, DriverCertification.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(context, UploadCarPic.class);
          startActivity(intent);
        }
        break;

      default:
        break;
    }
  }

  /**
   * Resets to page 1 and shows a progress dialog; request id 111 makes the result replace the
   * whole list.
   */
  public void requestNet() {
    showProgressDialog("正在加载数据...");
    pageindex = 1;
    GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
        userInfoPreferences.getString("UID", "uid"), "4", "1", Constants.Longitude, Constants.Latitude,
        Constants.City, "10", pageindex + "");
    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList", getNearbyUserList);
    httpRequestByPost(requestNetBaseBean, 111);
  }

  /**
   * Same request as requestNet but with no progress dialog, because the pull-down header already
   * shows progress.
   */
  private void refreshData() {
    pageindex = 1;
    GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
        userInfoPreferences.getString("UID", "uid"), "4", "1", Constants.Longitude, Constants.Latitude,
        Constants.City, "10", pageindex + "");
    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList", getNearbyUserList);
    httpRequestByPost(requestNetBaseBean, 111);
  }

  /**
   * Increments first, so from page 2 this requests page 3; if that request fails or returns no
   * array, pageindex goes back to 2 and the next pull-up asks for page 3 again.
   */
  private void loadMoreData() {
    pageindex++;
    GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
        userInfoPreferences.getString("UID", "uid"), "4", "1", Constants.Longitude, Constants.Latitude,
        Constants.City, "10", pageindex + "");
    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList", getNearbyUserList);
    httpRequestByPost(requestNetBaseBean, 222);
  }

  /**
   * Sends the given sort value in place of "1" and keeps the current pageindex instead of
   * resetting it; because it uses id 111, the result replaces the list with that single page.
   */
  public void requestNe(String sort) {
    showProgressDialog("正在加载...");
    GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
        userInfoPreferences.getString("UID", "uid"), "4", sort, Constants.Longitude, Constants.Latitude,
        Constants.City, "10", pageindex + "");
    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getNearbyOrderList", getNearbyUserList);
    httpRequestByPost(requestNetBaseBean, 111);
  }

  @Override
  protected void onHttpRequestErr(String response, int requestId) {
    super.onHttpRequestErr(response, requestId);
    // Only load-more failures roll the page back, and the guard keeps pageindex from dropping
    // below 1.
    if ((requestId == 222) && (pageindex != 1)) {
      pageindex--;
    }
    Tool.refreshListView(pullToRefreshListView, 10);
  }

  @Override
  protected void onHttpRequestResult(String response, int requestId) {
    super.onHttpRequestResult(response, requestId);

    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
    // fastjson's getIntValue yields 0 when the field is missing, which falls through to the error
    // branch below.
    int resCode = jsonObject.getIntValue("responseCode");
    if (resCode == 200) {
      if (requestId == 111) {
        JSONObject nearbyOrderList = jsonObject.getJSONObject("responseBody");
        // A missing body clears both the array and the coupon, so later row clicks attach no
        // coupon.
        if (nearbyOrderList == null) {
          jsonArray = null;
          obj = null;
        } else {
          jsonArray = nearbyOrderList.getJSONArray("nearbyOrderList");
          obj = nearbyOrderList.getJSONObject("coupon");
        }
        List<PassengerList> parseArray;
        // A missing array becomes an empty list, so the id 111 path still clears old rows and the
        // adapter falls back to its placeholder.
        if (jsonArray == null) {
          parseArray = new ArrayList();
        } else {
          parseArray = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
        }
        // Clearing before adding makes this a full replacement, so duplicate rows from earlier
        // pages cannot remain.
        list.clear();
        list.addAll(parseArray);
        adapter.notifyDataSetChanged();
        Tool.refreshListView(pullToRefreshListView, list.size());
      }
      if (requestId == 222) {
        JSONObject nearbyOrderList2 = jsonObject.getJSONObject("responseBody");
        if (nearbyOrderList2 == null) {
          jsonArray = null;
          obj = null;
        } else {
          jsonArray = nearbyOrderList2.getJSONArray("nearbyOrderList");
          obj = nearbyOrderList2.getJSONObject("coupon");
        }
        // No array on load-more leaves the existing rows as they are and undoes the page increment
        // made in loadMoreData.
        if (jsonArray == null) {
          new ArrayList<PassengerList>();
          if (pageindex != 1) {
            pageindex--;
          }
          Tool.refreshListView(pullToRefreshListView, list.size());
        } else {
          // An empty but present array adds nothing yet keeps the advanced pageindex, so the next
          // pull-up asks for the page after it.
          List<PassengerList> parseArray = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
          // New rows are appended after the existing ones without any check for duplicates.
          list.addAll(parseArray);
          adapter.notifyDataSetChanged();
          Tool.refreshListView(pullToRefreshListView, list.size());
        }
      }
    } else {
      // Any code other than 200, including the 0 produced by a missing field, shows the message
      // mapped from that code and leaves the list unchanged.
      ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
      Tool.refreshListView(pullToRefreshListView, 10);
    }
  }

  class LongAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // Reports one row when the list is empty so getView can draw the "no order" placeholder in
      // its place.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // The placeholder is inflated fresh on every call and carries no ViewHolder tag, and it
      // repoints the rl_no_order field at this placeholder's view.
      if (list.size() == 0) {
        convertView = View.inflate(context, R.layout.dd_grab_order_list_noitem, null);
        rl_no_order = (RelativeLayout) convertView.findViewById(R.id.rl_no_order);
        rl_no_order.setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.tv_sendorder).setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, DdSendOrder.class);
            // The send-order screen gets the same "4" that the list requests pass as their third
            // argument.
            intent.putExtra("screenCondition", "4");
            startActivity(intent);
          }
        });
      } else {
        // Reuses the ViewHolder stored in the tag so child views are looked up only once per
        // inflated row.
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
          holder.iv_changtu.setVisibility(View.VISIBLE);
          holder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
          // A recycled view with no tag is the placeholder row, which cannot be rebound as an
          // order row, so a new row layout is inflated instead.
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
            holder.iv_changtu.setVisibility(View.VISIBLE);
            holder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
            convertView.setTag(holder);
          }
        }
        // Loads the avatar as a circular image, falling back to the headpicture drawable.
        ImageLoaderUtil.LoadCirclePic(list.get(position).getUserAvatar(), holder.person, R.drawable.headpicture);
        // Date and distance are left unbound, so those views keep whatever their layout or a
        // recycled row left in them.
        PassengerList passengerList = list.get(position);
        holder.time.setText(passengerList.getSetOutTime());
        holder.startposition.setText(passengerList.getStartAddress());
        holder.endposition.setText(passengerList.getEndAddress());
        holder.name.setText(passengerList.getNickName());
        holder.number.setText(passengerList.getNumber() + "人合乘");
        holder.message.setText("留言：" + passengerList.getMessage());
        holder.money.setText("￥" + passengerList.getTotalMoney());
        holder.fee.setText("含" + passengerList.getPlatformCost() + "元平台费");
      }
      return convertView;
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag so getView can tell order
     * rows from the untagged placeholder.
     */
    class ViewHolder {
      TextView date;
      TextView time;
      TextView startposition;
      TextView endposition;
      TextView name;
      TextView number;
      TextView message;
      TextView money;
      TextView distance;
      TextView sendorder;
      TextView dachengquan;
      ImageButton person;
      ImageView iv_changtu;
      TextView fee;
    }
  }

  /**
   * Gets the manager lazily and removes any earlier listener first, so calling this more than once
   * leaves a single registered listener.
   */
  public void getPositionByGaoDe() {
    if (mAMapLocationManager2 == null) {
      mAMapLocationManager2 = LocationManagerProxy.getInstance(context);
    }
    if (mLocationListener != null) {
      mAMapLocationManager2.removeUpdates(mLocationListener);
    }
    mLocationListener = new AMapLocationListener() {

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {
      }

      @Override
      public void onProviderEnabled(String provider) {
      }

      @Override
      public void onProviderDisabled(String provider) {
      }

      // Only the AMapLocation overload below acts on a fix; this plain Location callback is left
      // empty.
      @Override
      public void onLocationChanged(Location location) {
      }

      @Override
      public void onLocationChanged(AMapLocation location) {
        Tool.dingdingLog("高德地图定位了一次");
        // The coordinates and city go into the global Constants fields that every list request
        // builder reads, so later requests use the newest fix.
        if (location != null) {
          Constants.Latitude = location.getLatitude() + "";
          Constants.Longitude = location.getLongitude() + "";
          addrStr = location.getAddress();
          Tool.dingdingLog("driverorder--" + location.getLatitude() + "--" + location.getLongitude() + "--" + location.getAddress());
          Constants.City = location.getCity();
          // Stop and release the location manager once the fragment has been destroyed
          if (isdestroy) {
            if (mAMapLocationManager2 != null) {
              mAMapLocationManager2.removeUpdates(this);
              mAMapLocationManager2.destroy();
            }
            mAMapLocationManager2 = null;
          }
        }
      }
    };
    // Asks the "lbs" provider for updates at most every 10000 ms or after 10 metres of movement,
    // delivered to the listener built above.
    mAMapLocationManager2.requestLocationData("lbs", 10000, 10, mLocationListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if ((locationClient != null) && (locationClient.isStarted())) {
      locationClient.stop();
      locationClient = null;
    }
    if (mAMapLocationManager2 != null) {
      if (mLocationListener != null) {
        mAMapLocationManager2.removeUpdates(mLocationListener);
      }
      mAMapLocationManager2.destroy();
      mAMapLocationManager2 = null;
    }
    // onDestroy removes the listener and releases the manager, and also raises this flag, which the
    // AMap listener checks on any later fix it receives.
    isdestroy = true;
  }

}
