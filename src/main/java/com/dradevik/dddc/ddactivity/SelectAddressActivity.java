/*
 * Lets the user set a home and company address with work times, or add, edit or delete one commute
 * route, depending on the "add" extra and whether a "userRouteList" extra is present. Picked
 * places come back from SetPosition through onActivityResult and fill the address fields and
 * coordinate fields, and time pickers fill the time fields. The save and delete actions post a
 * request with a numeric id. onHttpRequestResult uses that id to decide what to copy into the
 * cached LoginUser and SharedPreferences, and it finishes the screen on any 200 response. Editing
 * an existing route keeps a snapshot of its original values so that isChange can enable the
 * title-bar save button only after something differs.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.AddressEntityBean;
import com.dradevik.dddc.ddbean.Addroute;
import com.dradevik.dddc.ddbean.DeleteRoute;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserRouteList;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddutils.BottomDialogUtil;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One activity serves three modes: profile address setup, adding a new route, and editing or
 * deleting an existing route.
 */
public class SelectAddressActivity extends DdBaseActivity implements View.OnClickListener {
    private TextView tv_home;
    private TextView tv_gongsi;
    private TextView tv_shangban;
    private TextView tv_xiaban;
    /**
     * Set during an edit save and read when the update succeeds, to decide whether LoginUser is
     * synced.
     */
    private boolean setHomeFlag = false; // true：设置的是主要路线；false：设置的是其他路线
    String gonsi_name;
    private String name;
    private Intent intent;
    private Map<String, Object> map;
    private UserRouteList userRouteList;
    private LoginUser loginUser;
    /**
     * The four string coordinates are what gets sent to the server; each stays null until a place
     * is picked or, when editing, until it is filled from the route.
     */
    private String longitude; // 出发地经度
    private String latitude; // 出发地纬度
    private String gonsi_longitude; // 目的地经度
    private String gonsi_latitude; // 目的地纬度
    private String home;// 家地址
    private String gongsi;// 公司地址
    private String shangban;// 上班时间
    private String xiaban;// 下班时间
    /**
     * The double coordinates are passed to SetPosition as its starting position; they stay 0.0
     * when adding a route and no place has been picked yet.
     */
    private double StartLongitude;// 出发地经度；
    private double StartLatitude;// 出发地纬度；
    private String time_shangban;// 选择的上班时间；
    private String time_xiaban;// 选择的下班时间；
    private String startAddress; // 出发地址；
    private String endAddress; // 目的地址;
    private double purposeLongitude;// 目的地经度；
    private double purposeLatitude;// 目的地纬度；
    private String setOutTime;//出发时间
    private Button mBtn_queding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "1" selects the route layout handled by initView1; any other value, including a missing
        // extra, selects the profile layout handled by initView.
        if ("1".equals(getIntent().getStringExtra("add"))) {
            setContentView(R.layout.againaddroute);
            initTitle("地址设置");
            initView1();
        } else {
            setContentView(R.layout.dizhi_shezhi);
            initTitle("地址设置");
            initView();
        }
    }

    /**
     * Wires the route layout; with a route extra it enters edit mode, otherwise the confirm button
     * adds a new route.
     */
    private void initView1() {
        loginUser = UserUtil.getLoginUser();
        findViewById(R.id.ll_shijian).setOnClickListener(this);
        findViewById(R.id.ll_chufadi).setOnClickListener(this);
        findViewById(R.id.ll_mudidi).setOnClickListener(this);
        mBtn_queding = (Button) findViewById(R.id.bt_queding);
        tv_home = (TextView) findViewById(R.id.tv_chufadi);
        tv_gongsi = (TextView) findViewById(R.id.tv_mudidi);
        tv_xiaban = (TextView) findViewById(R.id.tv_xiaban);
        if (getIntent().getExtras().getSerializable("userRouteList") != null) {
            userRouteList = (UserRouteList) getIntent().getExtras().getSerializable("userRouteList");
            // The route's stored coordinates must be numeric strings, because parseDouble throws
            // on null or non-numeric text.
            StartLongitude = Double.parseDouble(userRouteList.getStartLongitude());

            StartLatitude = Double.parseDouble(userRouteList.getStartLatitude());
            purposeLongitude = Double.parseDouble(userRouteList.getPurposeLongitude());
            purposeLatitude = Double.parseDouble(userRouteList.getPurposeLatitude());
            mBtn_queding.setText("删除路线");
            initTitle("编辑路线");
            // The title-bar text button is the save action in edit mode; it starts grey and
            // disabled until isChange sees a difference from the snapshot taken below.
            getTextButton().setVisibility(View.VISIBLE);
            getTextButton().setTextColor(getResources().getColor(R.color.gray));
            getTextButton().setEnabled(false);
            getTextButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    home = tv_home.getText().toString();
                    tv_home.getHint().toString();
                    gongsi = tv_gongsi.getText().toString();
                    tv_gongsi.getHint().toString();
                    time_xiaban = tv_xiaban.getText().toString();
                    // An empty time field falls back to the hint text, so the request never
                    // carries an empty time unless the hint is empty too.
                    if ("".equals(time_xiaban)) {
                        time_xiaban = tv_xiaban.getHint().toString();
                    }
                    // Both addresses must be non-empty; otherwise only a toast is shown and
                    // nothing is sent.
                    if (gongsi.equals("")||home.equals("")) {
                        ToastUtil.showToast(SelectAddressActivity.this, "请您完善信息后再保存！");
                    } else {
                        // 修改线路
                        map = new HashMap<>();
                        map.put("urId", userRouteList.getUrId());
                        map.put("userId", UserUtil.getLoginUser().getLoginId());
                        map.put("setOutTime", time_xiaban);
                        map.put("startAddress", home);
                        map.put("purposeAddress", gongsi);
                        // Any coordinate the user did not re-pick keeps the route's stored value,
                        // so changing only the start still sends the original destination
                        // coordinates.
                        if (longitude == null) {
                            longitude = userRouteList.getStartLongitude();
                        }
                        if (latitude == null) {
                            latitude = userRouteList.getStartLatitude();
                        }
                        if (gonsi_longitude == null) {
                            gonsi_longitude = userRouteList.getPurposeLongitude();
                        }
                        if (gonsi_latitude == null) {
                            gonsi_latitude = userRouteList.getPurposeLatitude();
                        }
                        map.put("startLongitude", longitude);
                        map.put("startLatitude", latitude);
                        map.put("purposeLongitude", gonsi_longitude);
                        map.put("purposeLatitude", gonsi_latitude);
                        map.put("routeType", userRouteList.getRouteType());
                        // Route types other than "3" are flagged so that a successful update also
                        // rewrites the home/company data in LoginUser.
                        if (!"3".equals(userRouteList.getRouteType())) {
                            setHomeFlag = true;
                        }
                        // Posts the map form of the request; the reply comes back in
                        // onHttpRequestResult with id 89.
                        httpRequestByPost(map, "updateUserRoute", 89);
                    }

                }
            });
            userRouteList = (UserRouteList) getIntent().getExtras().getSerializable("userRouteList");
            // Only type "3" routes get the delete listener and active style; other types get a
            // grey button that is not clickable and has no listener attached.
            if("3".equals(userRouteList.getRouteType())){
                mBtn_queding.setOnClickListener(this);
                mBtn_queding.setBackgroundResource(R.drawable.btn_tixian);
                mBtn_queding.setClickable(true);
            }else {
                mBtn_queding.setBackgroundResource(R.drawable.btn_gray);
                mBtn_queding.setClickable(false);
            }
            tv_home.setText(userRouteList.getStartAddress());
            tv_gongsi.setText(userRouteList.getPurposeAddress());
            tv_xiaban.setText(userRouteList.getSetOutTime());
            // Snapshot of the original start, destination and time, compared later by isChange.
            setOutTime=tv_xiaban.getText().toString();
            startAddress=tv_home.getText().toString();
            endAddress=tv_gongsi.getText().toString();
        } else {
            // With no route to edit, the confirm button saves a new route through the add branch
            // of onClick.
            mBtn_queding.setOnClickListener(this);
        }


    }

    /**
     * Wires the profile layout; both the row containers and the text fields open the pickers, so
     * either one can be tapped.
     */
    private void initView() {
        loginUser = UserUtil.getLoginUser();
        findViewById(R.id.ll_home).setOnClickListener(this);
        findViewById(R.id.ll_gongsi).setOnClickListener(this);
        findViewById(R.id.bt_queding).setOnClickListener(this);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_gongsi = (TextView) findViewById(R.id.tv_gongsi);
        tv_shangban = (TextView) findViewById(R.id.tv_shangban);
        tv_xiaban = (TextView) findViewById(R.id.tv_xiaban);
        tv_home.setOnClickListener(this);
        tv_gongsi.setOnClickListener(this);
        tv_shangban.setOnClickListener(this);
        tv_xiaban.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The route layout's single time row; after a pick, isChange decides whether saving is
            // allowed, unlike the profile rows below, which always enable it.
            case R.id.ll_shijian:
                getTimeDatas();
                // The two-column picker gets the freshly rebuilt lists; confirm joins the columns,
                // for example "08" and "30" become "08:30".
                BottomDialogUtil.getBottomDoubleDialog(this, context, hoursList, firstMinuteList, new ConfirmListener() {
                    @Override
                    public void confirm(String data1, String data2) {
                        tv_xiaban.setText(data1 + ":" + data2);
                        isChange(tv_home.getText().toString(), tv_gongsi.getText().toString(), tv_xiaban.getText().toString());
                    }
                });
                BottomDialogUtil.showBottomDialog();
                break;
            case R.id.tv_xiaban:
                getTimeDatas();
                BottomDialogUtil.getBottomDoubleDialog(this, context, hoursList, firstMinuteList, new ConfirmListener() {
                    @Override
                    public void confirm(String data1, String data2) {
                        tv_xiaban.setText(data1 + ":" + data2);

                        getTextButton().setTextColor(getResources().getColor(R.color.red));
                        getTextButton().setEnabled(true);
                    }
                });
                BottomDialogUtil.showBottomDialog();
                break;
            case R.id.tv_shangban:
                getTimeDatas();
                BottomDialogUtil.getBottomDoubleDialog(this, context, hoursList, firstMinuteList, new ConfirmListener() {
                    @Override
                    public void confirm(String data1, String data2) {
                        tv_shangban.setText(data1 + ":" + data2);

                        getTextButton().setTextColor(getResources().getColor(R.color.red));
                        getTextButton().setEnabled(true);
                    }
                });
                BottomDialogUtil.showBottomDialog();
                break;
            // Home and company picks reuse the start and destination request codes 333 and 444, so
            // onActivityResult handles them the same way as the route layout's start and
            // destination picks.
            case R.id.tv_home:
            case R.id.ll_home:
                intent = new Intent(SelectAddressActivity.this, SetPosition.class);
                intent.putExtra("positionType", "家地址");
                // Passes the last known coordinates so the map opens there; these are 0.0 when
                // nothing has been picked or loaded.
                intent.putExtra("Longitude", StartLongitude);
                intent.putExtra("Latitude", StartLatitude);
                startActivityForResult(intent, 333);
                break;
            case R.id.tv_gongsi:
            case R.id.ll_gongsi:
                intent = new Intent(SelectAddressActivity.this, SetPosition.class);
                intent.putExtra("positionType", "公司地址");
                intent.putExtra("Longitude", purposeLongitude);
                intent.putExtra("Latitude", purposeLatitude);
                startActivityForResult(intent, 444);
                break;
            case R.id.ll_chufadi:
                intent = new Intent(SelectAddressActivity.this, SetPosition.class);
                intent.putExtra("positionType", "出发地址");
                intent.putExtra("Longitude", StartLongitude);
                intent.putExtra("Latitude", StartLatitude);
                startActivityForResult(intent, 333);
                break;
            case R.id.ll_mudidi:
                intent = new Intent(SelectAddressActivity.this, SetPosition.class);
                intent.putExtra("positionType", "目的地址");
                intent.putExtra("Longitude", purposeLongitude);
                intent.putExtra("Latitude", purposeLatitude);
                startActivityForResult(intent, 444);
                break;
            // Three outcomes: delete the route being edited, add a new route, or reset the profile
            // addresses and times.
            case R.id.bt_queding:
                if ("1".equals(getIntent().getStringExtra("add"))) {
                    if (getIntent().getExtras().getSerializable("userRouteList") != null) {
                        // Deletes by the route id and current login id; the reply arrives with id
                        // 678.
                        DeleteRoute deleteRoute = new DeleteRoute(userRouteList.getUrId(), UserUtil.getLoginUser().getLoginId());
                        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "deleteUserRoute", deleteRoute);
                        httpRequestByPost(requestNetBaseBean, 678);
                    } else {
                        home = tv_home.getText().toString();
                        tv_home.getHint().toString();
                        gongsi = tv_gongsi.getText().toString();
                        tv_gongsi.getHint().toString();
                        time_xiaban = tv_xiaban.getText().toString();
                        if ("".equals(time_xiaban)) {
                            time_xiaban = tv_xiaban.getHint().toString();
                        }
                        if(gongsi.equals("")||home.equals("")){
                            ToastUtil.shortToast(SelectAddressActivity.this,"请您完善信息后再保存！");
                        }else {
                            requestNet();
                        }

                    }
                } else {
                    // The profile save needs both work times, each falling back to its hint when
                    // empty.
                    home = tv_home.getText().toString();
                    tv_home.getHint().toString();
                    gongsi = tv_gongsi.getText().toString();
                    tv_gongsi.getHint().toString();
                    time_shangban = tv_shangban.getText().toString();
                    if ("".equals(time_shangban)) {
                        time_shangban = tv_shangban.getHint().toString();
                    }
                    time_xiaban = tv_xiaban.getText().toString();
                    if ("".equals(time_xiaban)) {
                        time_xiaban = tv_xiaban.getHint().toString();
                    }
                    if(gongsi.equals("")||home.equals("")){
                        ToastUtil.shortToast(SelectAddressActivity.this,"请您完善信息后再保存！");
                    }else {
                        requestNet();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then sends either addUserRoute (id 234) in route mode or
     * resetAddress (id 123) in profile mode, using the fields set by the caller.
     */
    private void requestNet() {
        showProgressDialog("正在保存....");
        if ("1".equals(getIntent().getStringExtra("add"))) {
            // In add mode a coordinate is still null if its place was never picked from the map,
            // and it is passed that way.
            Addroute addroute = new Addroute(UserUtil.getLoginUser().getLoginId(), time_xiaban, home, gongsi, longitude, latitude, gonsi_longitude, gonsi_latitude);
            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "addUserRoute", addroute);
            httpRequestByPost(requestNetBaseBean, 234);
        } else {
            // The user id is read from the saved "UID" preference, defaulting to an empty string
            // when absent.
            AddressEntityBean addressEntityBean = new AddressEntityBean(userInfoPreferences.getString("UID", ""),
                    home, longitude, latitude, gongsi, gonsi_longitude, gonsi_latitude, time_shangban, time_xiaban);
            RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "resetAddress", addressEntityBean);
            httpRequestByPost(requestNetBaseBean, 123);
        }

    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        // Every reply must be JSON with a responseCode; only 200 counts as success, and every
        // other code is turned into a message by RequestErrUtil.
        int resCode = JSON.parseObject(response).getIntValue("responseCode");
        if (resCode == 200) {
            if (requestId == 89) {
                ToastUtil.shortToast(this, "修改成功");
                // map is non-null only after an edit save has built it, so this sync runs only for
                // replies to that save.
                if (setHomeFlag && map != null) {
                    // 同步主要路线到LoginUser
                    if ("1".equals(map.get("routeType"))) { // 上班
                        // For a type "1" route the start is home and the destination is the
                        // company.
                        loginUser.setStartworkTime((String) map.get("setOutTime"));
                        updataLoginUser((String)map.get("startAddress"), (String)map.get("startLatitude"), (String)map.get("startLongitude"),
                                (String)map.get("purposeAddress"), (String)map.get("purposeLatitude"), (String)map.get("purposeLongitude"));
                    } else if ("2".equals(map.get("routeType"))) { // 下班
                        // For a type "2" route the direction is reversed: the destination becomes
                        // home and the start becomes the company.
                        loginUser.setEndworkTime((String) map.get("setOutTime"));
                        updataLoginUser((String)map.get("purposeAddress"), (String)map.get("purposeLatitude"), (String)map.get("purposeLongitude"),
                                (String)map.get("startAddress"), (String)map.get("startLatitude"), (String)map.get("startLongitude"));
                    }
                }
            }
            if (requestId == 678) {
                ToastUtil.shortToast(this, "删除成功");
            }
            if (requestId == 123) {
                ToastUtil.shortToast(this, "提交成功");
                // Copies the saved profile into the cached user, persists it through UserUtil,
                // then mirrors the same eight values into SharedPreferences.
                LoginUser loginUser = UserUtil.getLoginUser();
                loginUser.setHomeAddress(home);
                loginUser.setHomeLatitude(latitude);
                loginUser.setHomeLongitude(longitude);
                loginUser.setCompanyAddress(gongsi);
                loginUser.setCompanyLatitude(gonsi_latitude);
                loginUser.setCompanyLongitude(gonsi_longitude);
                loginUser.setStartworkTime(time_shangban);
                loginUser.setEndworkTime(time_xiaban);
                UserUtil.updataLoginUser();
                SharedPreferences.Editor editor = userInfoPreferences.edit();
                editor.putString("homeAddress", loginUser.getHomeAddress());
                editor.putString("homeLongitude", loginUser.getHomeLongitude());
                editor.putString("homeLatitude", loginUser.getHomeLatitude());
                editor.putString("companyAddress", loginUser.getCompanyAddress());
                editor.putString("companyLongitude", loginUser.getCompanyLongitude());
                editor.putString("companyLatitude", loginUser.getCompanyLatitude());
                editor.putString("startworkTime", loginUser.getStartworkTime());
                editor.putString("endworkTime", loginUser.getEndworkTime());
                // commit writes synchronously, so the preferences hold the new values before
                // finish runs.
                editor.commit();
            }
            if(requestId==234){
                if(userRouteList!=null&&!userRouteList.getRouteType().equals("3")){
                    loginUser.setStartworkTime(time_shangban);
                    loginUser.setEndworkTime(time_xiaban);
                    UserUtil.updataLoginUser();
                }
            }
            // Any successful reply closes the screen, whatever its request id.
            finish();
        } else {

            ToastUtil.shortToast(this, RequestErrUtil.getMsgByCode(resCode));
        }
    }

    /**
     * Overwrites the six home and company fields on the cached user and persists them; callers
     * choose the argument order to match the route's direction.
     */
    private void updataLoginUser(String homeAddress, String homeLatitude, String homeLongitude,
                                 String companyAddress, String companyLatitude, String companyLongitude) {
        loginUser.setHomeAddress(homeAddress);
        loginUser.setHomeLatitude(homeLatitude);
        loginUser.setHomeLongitude(homeLongitude);
        loginUser.setCompanyAddress(companyAddress);
        loginUser.setCompanyLatitude(companyLatitude);
        loginUser.setCompanyLongitude(companyLongitude);
        UserUtil.updataLoginUser();
    }

    /**
     * Filled by getTimeDatas just before each picker opens, then handed to BottomDialogUtil.
     */
    List<String> hoursList = new ArrayList<>();
    List<String> firstMinuteList = new ArrayList<>();

    private void getTimeDatas() {
        // Clearing first stops repeated picker opens from appending duplicate entries.
        hoursList.clear();
        firstMinuteList.clear();

        // Gives 24 two-digit hours from "01" to "24"; there is no "00".
        for (int i = 1; i <= 24; i++) {
            if (i <= 9)
                hoursList.add("0" + i);

            else
                hoursList.add("" + i);

        }


        // Gives 12 minute values in steps of five: j=0 gives "00", j=5 gives "05", then "10"
        // through "55".
        for (int j = 0; j <= 55; j = j + 5) {
            if (j <= 5)
                firstMinuteList.add("0" + j);

            else
                firstMinuteList.add("" + j);

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 333:// 家
                // SetPosition must answer with result code 222; any other code leaves the fields
                // unchanged.
                if (resultCode == 222) {
                    // With no data, an edited route's start coordinates are reset to the stored
                    // values, while the address text stays as it was.
                    if (data == null) {
                        if ("1".equals(getIntent().getStringExtra("add")) && userRouteList != null) {
                            latitude = userRouteList.getStartLatitude();
                            longitude = userRouteList.getStartLongitude();
                            StartLongitude = Double.parseDouble(userRouteList.getStartLongitude());
                            StartLatitude = Double.parseDouble(userRouteList.getStartLatitude());
                        }
                        return;
                    }

                    name = data.getStringExtra("name");
                    tv_home.setText(name);
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    // The returned latitude and longitude extras must be numeric strings for
                    // parseDouble.
                    StartLongitude = Double.parseDouble(data.getStringExtra("longitude"));
                    StartLatitude = Double.parseDouble(data.getStringExtra("latitude"));
                    isChange(tv_home.getText().toString(), tv_gongsi.getText().toString(), tv_xiaban.getText().toString());
                }
                break;
            case 444:// 公司
                if (resultCode == 222) {
                    // Same fallback as the start case, applied to the destination coordinates.
                    if (data == null) {
                        if ("1".equals(getIntent().getStringExtra("add")) && userRouteList != null) {
                            gonsi_latitude = userRouteList.getPurposeLatitude();
                            gonsi_longitude = userRouteList.getPurposeLongitude();
                            purposeLongitude = Double.parseDouble(userRouteList.getPurposeLongitude());
                            purposeLatitude = Double.parseDouble(userRouteList.getPurposeLatitude());
                        }
                        return;
                    }
                    gonsi_name = data.getStringExtra("name");
                    tv_gongsi.setText(gonsi_name);
                    gonsi_latitude = data.getStringExtra("latitude");
                    gonsi_longitude = data.getStringExtra("longitude");
                    purposeLongitude = Double.parseDouble(data.getStringExtra("longitude"));
                    purposeLatitude = Double.parseDouble(data.getStringExtra("latitude"));
                    isChange(tv_home.getText().toString(), tv_gongsi.getText().toString(), tv_xiaban.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables the save button only if the start, destination or time text differs from the
     * snapshot. In add mode the snapshot fields are null, so equals returns false and the button
     * is always enabled.
     */
    private void isChange(String newStartAddress, String newEndAddress, String newOutTime) {
        if (newEndAddress.equals(endAddress) && newStartAddress.equals(startAddress) && newOutTime.equals(setOutTime)) {
            getTextButton().setTextColor(getResources().getColor(R.color.gray));
            getTextButton().setEnabled(false);
        } else {
            getTextButton().setTextColor(getResources().getColor(R.color.red));
            getTextButton().setEnabled(true);
        }
    }
}
