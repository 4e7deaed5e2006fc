/*
 * Shows a pull-to-refresh list of nearby orders, fetched page by page, and opens an order screen
 * when a row is tapped. The location listener writes coordinates and city into shared Constants,
 * and every request reads them back from there. Requests start from setUserVisibleHint, not from
 * onCreateView, and only after the host DdGrabOrder activity's enterSetRouteActivity returns true.
 * All responses arrive through onHttpRequestResult under request code 111, where pageindex and
 * isLoadMoreData decide whether the list is replaced or extended. What the user sees depends on
 * Constants.UserType and the login user's vstatus, checked the same way in initView and
 * setUserVisibleHint.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GotoWorkFragment extends DdBaseFragment implements View.OnClickListener{

    /**
     * Set only by getGotoWorkFragment and held in a plain field, not in the arguments Bundle.
     */
    private DdGrabOrder.MyLrucache myLruCache;
    PullToRefreshListView pullToRefreshListView;
    /**
     * Backs the adapter and the click handler; it is replaced on a fresh load and appended to on
     * load-more.
     */
    private List<PassengerList> list = new ArrayList<>();
    /**
     * Page number sent with each request; the error paths step it back so a failed page can be
     * asked for again.
     */
    private int pageindex = 1;
    private UserRouteList userRouteList;
    private String addrStr;
    private String latitude;
    private String longitude;
    private String city;
    private RelativeLayout rl_set_path;
    private TextView tv_set_path;
    /**
     * Created with the fragment, so it reads the same list instance that onHttpRequestResult
     * fills.
     */
    private GotoWorkAdapter adapter = new GotoWorkAdapter();
    private RelativeLayout rl_no_order;
    private TextView tv_to_driver;
    private RelativeLayout rl_to_driver;

    private Boolean isHasData = true;//默认有数据，false无数据;
    private Boolean isLoadMoreData = false;//默认false，表示刷新加载更多
    private DdGrabOrder activity;
    private boolean isFirst = true;
    private boolean isdestroy = false;
    /**
     * Raw nearbyOrderList from the last response, or null when the response had no body or no such
     * array.
     */
    private JSONArray jsonArray;
    private Intent info;
    /**
     * Coupon object from the last response; the row click copies its ucId and couponMoney onto the
     * chosen item, and it is null when the response had no body.
     */
    private JSONObject obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.dd_grab_order_fragment_list,null);

        // Looked up before initView runs, because initView sets this list's visibility.
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_grab_order);

        // Location updates start here, but no request is sent until the page becomes visible.
        initView(view);

        // 获取定位信息
        getPositionByGaoDe();
        initListview();
        return view;

    }

    private void initView(View view){

        rl_no_order = (RelativeLayout) view.findViewById(R.id.rl_no_order);
        rl_to_driver = (RelativeLayout) view.findViewById(R.id.rl_to_driver);
        tv_to_driver = (TextView) view.findViewById(R.id.tv_to_driver);
        tv_to_driver.setOnClickListener(this);

        // A user of type "1" sees the list only when vstatus is "2"; any other vstatus shows the
        // become-a-driver prompt instead. Every other user type sees the list.
        if ("1".equals(Constants.UserType)){
            if ("2".equals(UserUtil.getLoginUser().getVstatus())){
                rl_to_driver.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
            }
            else {
                rl_to_driver.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
        else
        {
            rl_to_driver.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        }


    }

    private void initListview() {
        // The listener set below replaces this empty one.
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Pull-up triggers load-more, pull-down triggers refresh, and scrolling to the bottom does
        // not load.
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        //为listView设置Adapter
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        //listview 条目点击事件
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter reports one row even when the list is empty, which is the
                // placeholder; this check stops a tap on it from reaching list.get.
                if (list.size() != 0){
                    //跳转司机类型
                    if ("1".equals(Constants.UserType))
                    {
                        //跳转下单界面
                        info = new Intent(context, DdOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The chosen item is changed in place before it is serialized, so the same
                        // object in the list keeps orderStatus "0" and the user type afterwards.
                        list.get(position).setOrderStatus("0");
                        list.get(position).setUserType("1");
                        if (obj != null){
                            list.get(position).setUcId(obj.getString("ucId"));
                            list.get(position).setCouponMoney(obj.getString("couponMoney"));}
                        bundle.putSerializable("key",(Serializable) list.get(position));
                        info.putExtras(bundle);
                        startActivity(info);
                    }
                    else if ("2".equals(Constants.UserType))
                    {
                        //跳乘客订单列表界面
                        info = new Intent(context, PassengerOrderActivity.class);
                        Bundle bundle = new Bundle();
                        if (obj != null){
                            list.get(position).setUcId(obj.getString("ucId"));
                            list.get(position).setCouponMoney(obj.getString("couponMoney"));}
                        list.get(position).setOrderStatus("0");
                        list.get(position).setUserType("2");
                        bundle.putSerializable("key",(Serializable) list.get(position));
                        info.putExtras(bundle);
                        startActivity(info);

                    }
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag must be set before the request, because onHttpRequestResult reads it to
                // decide between clearing and appending.
                isLoadMoreData = false;
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMoreData =true;
                loadMoreData();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This uses the same type and vstatus condition as initView, so a type "1" user without
        // vstatus "2" never triggers a request. The cast assumes the host activity is a
        // DdGrabOrder.
        if (isVisibleToUser){
            if ("1".equals(Constants.UserType)){
                if ("2".equals(UserUtil.getLoginUser().getVstatus()))
                {
                    activity = (DdGrabOrder) getActivity();
                    boolean b = activity.enterSetRouteActivity();
                    if (b){
                        requestNet();
                    }
                }
            }
            else {
                activity = (DdGrabOrder)getActivity();
                boolean b = activity.enterSetRouteActivity();
                if (b){
                    requestNet();
                }
            }
        }
    }

    /**
     * 对外暴露的初始化，关联MyLrucache
     */
    public static GotoWorkFragment getGotoWorkFragment(DdGrabOrder.MyLrucache myLrucache) {
        GotoWorkFragment newFragment = new GotoWorkFragment();
        // Returns a new instance with the cache reference set; it is not restored if the system
        // recreates the fragment.
        newFragment.myLruCache = myLrucache;
        return newFragment;
    }

    class GotoWorkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports one row for an empty list so that getView can draw the "no orders"
            // placeholder.
            return list.size() == 0 ? 1:list.size();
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
        public View getView(int position, View convertView, final ViewGroup parent) {
            // The placeholder is inflated again on every call, and the rl_no_order field is
            // pointed at the copy inside it. Its tv_sendorder button opens DdSendOrder with
            // screenCondition "1".
            if (list.size() == 0){
                convertView = View.inflate(context, R.layout.dd_grab_order_list_noitem,null);
                rl_no_order = (RelativeLayout) convertView.findViewById(R.id.rl_no_order);
                rl_no_order.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tv_sendorder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,DdSendOrder.class);
                        intent.putExtra("screenCondition","1");
                        startActivity(intent);
                    }
                });
            }
            else {
                // The view holder caches the child views so that a recycled row is not searched
                // again.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.dd_grab_order_list_item, null);
                    holder = new ViewHolder();
                    // 日期
                    holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                    // 时间
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    // 起始
                    holder.startposition = (TextView) convertView.findViewById(R.id.tv_startposition);
                    // 终点
                    holder.endposition = (TextView) convertView.findViewById(R.id.tv_endposition);
                    // 姓名
                    holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                    // 合乘人数
                    holder.number = (TextView) convertView.findViewById(R.id.tv_person_num);

                    // 留言
                    holder.message = (TextView) convertView.findViewById(R.id.tv_message);
                    //价格
                    holder.money = (TextView) convertView.findViewById(R.id.tv_money);
                    //距离
                    holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
                    // 头像
                   holder.person = (ImageButton) convertView.findViewById(R.id.ib_person);
                    // 长短途
                    holder.iv_changtu = (ImageView) convertView.findViewById(R.id.iv_changtu_fan);
                    holder.fee = (TextView) convertView.findViewById(R.id.tv_fee);
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                    // A recycled view with no holder tag is the placeholder row, which never sets
                    // a tag. It has none of the item views, so a fresh item layout is inflated in
                    // its place.
                    if (holder == null) {
                        convertView = View.inflate(context, R.layout.dd_grab_order_list_item, null);
                        holder = new ViewHolder();
                        // 日期
                        holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                        // 时间
                        holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                        // 起始
                        holder.startposition = (TextView) convertView.findViewById(R.id.tv_startposition);
                        // 终点
                        holder.endposition = (TextView) convertView.findViewById(R.id.tv_endposition);
                        // 姓名
                        holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                        // 合乘人数
                        holder.number = (TextView) convertView.findViewById(R.id.tv_person_num);
                        // 留言
                        holder.message = (TextView) convertView.findViewById(R.id.tv_message);
                        //价格
                        holder.money = (TextView) convertView.findViewById(R.id.tv_money);
                        //距离
                        holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
                        // 头像
                        holder.person = (ImageButton) convertView.findViewById(R.id.ib_person);
                        // 长短途
                        holder.iv_changtu = (ImageView) convertView.findViewById(R.id.iv_changtu_fan);
                        // 平台服务费
                        holder.fee = (TextView) convertView.findViewById(R.id.tv_fee);

                        convertView.setTag(holder);
                    }
                }
                // 加载图片资源
                ImageLoaderUtil.LoadCirclePic(list.get(position).getUserAvatar(),holder.person,R.drawable.headpicture);
                // 设置数据
                PassengerList passengerList = list.get(position);
                // 时间
                holder.time.setText(passengerList.getSetOutTime());
                // 地址
                holder.startposition.setText(passengerList.getStartAddress());
                // 目的地
                holder.endposition.setText(passengerList.getEndAddress());
                // 姓名
                holder.name.setText(passengerList.getNickName());
                // 合乘人
                holder.number.setText(passengerList.getNumber() + "人合乘");
                // 留言
                holder.message.setText("留言：" + passengerList.getMessage());
                // 钱数
                holder.money.setText("￥" + passengerList.getTotalMoney());
                //平台费
                holder.fee.setText("含" + passengerList.getPlatformCost()+ "元平台费");
                // 长短途
                if ("1".equals(passengerList.getIsLongDistance())) {
                    holder.iv_changtu.setVisibility(View.INVISIBLE);}
                else if("2".equals(passengerList.getIsLongDistance()))
                    { holder.iv_changtu.setVisibility(View.VISIBLE);}
            }
                return convertView;
        }

        /**
         * The sendorder and dachengquan fields are never assigned in getView.
         */
        class ViewHolder {
            TextView date;
            TextView sendorder;
            TextView time;
            TextView startposition;
            TextView endposition;
            TextView name;
            TextView number;
            TextView message;
            TextView money;
            TextView distance;
            TextView dachengquan;
            ImageButton person;
            ImageView iv_changtu;
            TextView fee;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_to_driver:
                String vstatus1 = UserUtil.getLoginUser().getVstatus();
                // A vstatus of "0" or "4" goes to DriverCertification; every other value,
                // including null, goes to UploadCarPic.
                if ("0".equals(vstatus1) || "4".equals(vstatus1)) {
                    Intent intent = new Intent(context,DriverCertification.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(context,UploadCarPic.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 请求网络数据
     */
    public void requestNet() {
        // This is the only load that shows a progress dialog. The result is handled in
        // onHttpRequestResult.
        showProgressDialog("正在加载数据...");
        isLoadMoreData = false;
        pageindex = 1;

        // Paging is by pageindex with a page size of 10. This call resets pageindex to 1 and the
        // load-more flag, so the list is rebuilt from the top. Coordinates and city come from Constants, which the
        // location listener fills in; until the first fix they hold whatever values Constants
        // already had.
        GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
                userInfoPreferences.getString("UID","uid"),"1","1",Constants.Longitude,
                Constants.Latitude,Constants.City,"10",pageindex+"");
        // The RequestNetBaseBean names the server action, getNearbyOrderList, and carries the
        // query bean.
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getNearbyOrderList",getNearbyUserList);
        // Request code 111 is the only code onHttpRequestResult acts on, and every load in this
        // fragment uses it.
        httpRequestByPost(requestNetBaseBean, 111);


    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        // This does not touch isLoadMoreData; the pull-down listener has already set it to false,
        // so the response replaces the list.
        pageindex = 1;
        GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
                userInfoPreferences.getString("UID","uid"),"1","1",Constants.Longitude,
                Constants.Latitude,Constants.City,"10",pageindex+"");
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getNearbyOrderList",getNearbyUserList);
        httpRequestByPost(requestNetBaseBean, 111);

    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // The page number goes up before the request is built: from 1 it becomes 2 and asks for
        // rows 11 to 20 at 10 per page. If the request fails, the error paths bring it back to 1.
        pageindex++;
        GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
                userInfoPreferences.getString("UID","uid"),"1","1",Constants.Longitude,
                Constants.Latitude,Constants.City,"10",pageindex+"");
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getNearbyOrderList",getNearbyUserList);
        httpRequestByPost(requestNetBaseBean, 111);

    }

    /**
     * The sort value replaces the fourth argument, which is "1" in the other loads. This keeps the
     * current pageindex and isLoadMoreData, so its response clears or appends according to
     * whichever load ran last.
     */
    public void requestNe(String sort) {
        GetNearbyUserList getNearbyUserList = new GetNearbyUserList(Constants.UserType,
                userInfoPreferences.getString("UID","uid"),"1",sort,Constants.Longitude,
                Constants.Latitude,Constants.City,"10",pageindex+"");
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getNearbyOrderList",getNearbyUserList);
        httpRequestByPost(requestNetBaseBean, 111);
    }

    @Override
    protected void onHttpRequestErr(String body, int requestCode) {
        super.onHttpRequestErr(body, requestCode);
        // Undoes the increment from loadMoreData: a failed request for page 3 leaves pageindex at
        // 2, so the next pull-up asks for 3 again. Page 1 is never lowered.
        if (pageindex != 1){
            pageindex--;
        }
        // The row count passed here is a fixed 10, not list.size().
        Tool.refreshListView(pullToRefreshListView, 10);
    }

    @Override
    protected void onHttpRequestResult(String body, int requestCode) {
        super.onHttpRequestResult(body, requestCode);
        JSONObject jsonObject = JSON.parseObject(body);
        // getIntValue returns 0 when responseCode is absent, which takes the error branch.
        int resCode = jsonObject.getIntValue("responseCode");
        if (resCode == 200){
            if (requestCode == 111){
                JSONObject body1 = jsonObject.getJSONObject("responseBody");
                List<PassengerList> passengerLists = null;
                // A response with no body clears both jsonArray and obj, so the coupon values from
                // an earlier page are not carried forward.
                if (body1 == null){
                    jsonArray = null;
                    obj = null;

                }
                else {
                    jsonArray = body1.getJSONArray("nearbyOrderList");
                    obj = body1.getJSONObject("coupon");
                }
                if (jsonArray == null){
                    passengerLists = new ArrayList<>();
                }
                else {
                    // The array is turned back into text and parsed again, so each element is
                    // bound to the PassengerList bean.
                    passengerLists = JSON.parseArray(jsonArray.toJSONString(), PassengerList.class);
                }
                // A refresh or first load replaces the rows, while load-more appends. An empty
                // page added during load-more leaves the list as it was.
                if (!isLoadMoreData) {
                    list.clear();
                }
                if (list != null){
                    list.addAll(passengerLists);
                    adapter.notifyDataSetChanged();
                    Tool.refreshListView(pullToRefreshListView,list.size());
                }
            }

        }else {
            // The message shown comes from RequestErrUtil for this response code. The page number
            // is then rolled back as in onHttpRequestErr.
            ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
            if (pageindex != 1){
                pageindex--;
            }
            Tool.refreshListView(pullToRefreshListView,10);
        }


}

    //高德地图定位
    LocationManagerProxy mAMapLocationManager2;
    /**
     * The AMap listener now registered; getPositionByGaoDe and onDestroy use this reference to
     * unregister it.
     */
    private AMapLocationListener mGaoDeListener;


    public void getPositionByGaoDe() {
        // The proxy is created once and reused, and onDestroy sets it back to null.
        if (mAMapLocationManager2 == null) {
            mAMapLocationManager2 = LocationManagerProxy.getInstance(context);
        }

        // The previous listener is removed before a new one is made, so repeated calls leave only
        // one listener registered.
        if (mGaoDeListener != null) {
            mAMapLocationManager2.removeUpdates(mGaoDeListener);
        }
        mGaoDeListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onLocationChanged(AMapLocation location) {

                if (location != null) {
                    // These values go into shared static fields that every request reads, so a fix
                    // here changes the coordinates and city in all later loads.
                    Constants.Latitude = location.getLatitude() + "";
                    Constants.Longitude = location.getLongitude() + "";
                    addrStr = location.getAddress();
                    Constants.City = location.getCity();

                    // onDestroy unregisters the listener; it also removes itself on a fix that
                    // arrives after isdestroy is set. Until then updates keep arriving, even after the view is gone.
                    if (isdestroy == true) {
                        if (mAMapLocationManager2 != null) {
                            mAMapLocationManager2.removeUpdates(this);
                            mAMapLocationManager2.destroy();
                        }
                        mAMapLocationManager2 = null;
                    }

                }

            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        // The "lbs" provider is asked for updates no more often than every 10000 ms and only after
        // a move of at least 10 metres.
        mAMapLocationManager2.requestLocationData("lbs", 10000L, 10.0F, mGaoDeListener);
    }



    //百度定位
    LocationClient locationClient;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Baidu client is stopped only if it was created and started.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
        // The AMap listener is removed and the proxy destroyed. The field is then set to null, so
        // a later getPositionByGaoDe would create a new proxy.
        if (mAMapLocationManager2 != null) {
            mAMapLocationManager2.removeUpdates(mGaoDeListener);
            mAMapLocationManager2.destroy();
            mAMapLocationManager2 = null;
        }
        // This flag is set after the cleanup above; a location fix that arrives later sees it and
        // removes its own listener.
        isdestroy = true;
    }
}
