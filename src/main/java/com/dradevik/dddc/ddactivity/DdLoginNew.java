/*
 * Runs the phone-number quick-login screen: the user asks for an SMS code, then logs in with the
 * number and that code. onClick checks the input and posts a request tagged 111 (send code) or 333
 * (login), and onHttpRequestResult tells the replies apart by that tag. The get-code button is
 * disabled while a code request is pending and is restored on failure; on success it counts down
 * from 60 through runnable on the shared handler. A successful login stores the user in UserUtil
 * and in the user preferences, then opens the main screen.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.GetTellPhoneValidate;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserLoginByNum;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddutils.JpushUtil;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DdLoginNew extends DdBaseActivity implements
        android.view.View.OnClickListener {

    private TextView falv, pinche;
    private Intent intent;
    private EditText phoneNum, yanzhengma;
    private Button login;
    private TextView huoqu, tv_time;
    /**
     * Seconds left on the resend countdown; it is reset to 60 each time a code request succeeds
     * and goes down by one on each tick of runnable.
     */
    private long time = 60;
    /**
     * Handler bound to the thread that constructs the activity, which drives the countdown;
     * onDestroy clears it so no tick touches views after the activity is gone.
     */
    private Handler handle = new Handler();
    /**
     * One countdown tick: time is decremented before it is shown, so the first tick, one second
     * after a successful request, reads 59. At 0 the label is replaced straight away with 获取 and
     * the button is enabled again in red, so the last count the user sees is 1.
     */
    Runnable runnable = new Runnable() {
        public void run() {
             //倒计时输出 

            time--;
            huoqu.setText("获取(" + time + ")");
            // The runnable reposts itself while time is still positive, and the time == 0 branch
            // ends the chain, so a start at 60 gives 60 ticks.
            if (time > 0) {
                 //递归进行下一次倒计时
                handle.postDelayed(this, 1000);
            } else if (time == 0) {
                huoqu.setVisibility(View.VISIBLE);
                huoqu.setText("获取");
                huoqu.setEnabled(true);
                huoqu.setClickable(true);
                huoqu.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_login_new);
        initTitle("手机号快捷登录");
        initView();
    }

    private void initView() {
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        yanzhengma = (EditText) findViewById(R.id.et_yanzhengnum);
        huoqu = (TextView) findViewById(R.id.tv_huoqu);
        huoqu.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time_down);
        login = (Button) findViewById(R.id.bt_login);
        login.setOnClickListener(this);
        falv = (TextView) findViewById(R.id.tv_falv);
        falv.setOnClickListener(this);
        pinche = (TextView) findViewById(R.id.tv_pinche);
        pinche.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a location request. Its callback writes the city and the coordinates,
        // as strings, into the shared Constants fields. City is later sent with the login request,
        // so a login before the first fix sends whatever City held at that moment.
        LocationPositionByGaoDe.location(this, new LocationListenerByGaoDe() {
            @Override
            public void onReceiveLocation(AMapLocation aLocation) {
                Constants.City = aLocation.getCity();
                Constants.Latitude = aLocation.getLatitude() + "";
                Constants.Longitude = aLocation.getLongitude() + "";
            }
        });
    }

    @Override
    public void onBack() {
        // Opens the main screen first, then lets the base back handling run.
        startActivity(new Intent(context, DdMainActivity.class));
        super.onBack();

    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown ticks, because runnable writes to huoqu and reads resources.
        handle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Pattern p;
        Matcher mather;
        switch (v.getId()) {
            case R.id.tv_huoqu:
                // The number must be 11 digits: a 1, then a digit from 3 to 9, then nine more
                // digits. For example 13812345678 passes, while 12812345678 and any 10-digit
                // number fail. The text is matched without trimming, so a trailing space fails.
                String pat2 = "^1[3-9][0-9]{9}$";
                p = Pattern.compile(pat2);
                mather = p.matcher(phoneNum.getText().toString());
                if (!mather.matches()) {
                    ToastUtil.showToast(context, "您输入的手机号格式不对");
                } else if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                    ToastUtil.showToast(context, "请输入手机号");
                } else {
                    showProgressDialog("正在获取验证码...");
                    // The button is disabled and greyed before the request is posted, so a second
                    // tap cannot send a duplicate request; the reply handler or the error handler
                    // enables it again.
                    huoqu.setEnabled(false);
                    huoqu.setTextColor(getResources().getColor(R.color.gray));
                    huoqu.setText("获取中...");
                    //获取验证码
                    GetTellPhoneValidate getTellPhoneValidate = new GetTellPhoneValidate(phoneNum.getText().toString(), 1);
                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "getTellPhoneValidate", getTellPhoneValidate);
                    // Tag 111 marks this as the code request for both onHttpRequestResult and
                    // onHttpRequestErr.
                    DdLoginNew.this.httpRequestByPost(requestNetBaseBean, 111);
                }

                break;
            case R.id.bt_login:
                // Unlike the code request, the number is trimmed before matching here, and the
                // trimmed text is what is sent.
                Pattern p2 = Pattern.compile("^1[3-9][0-9]{9}$");
                if(!p2.matcher(phoneNum.getText().toString().trim()).matches()) {
                    ToastUtil.showToast(context, "您输入的手机号格式不对");
                } else if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                    ToastUtil.showToast(context, "请输入手机号");
                } else if (TextUtils.isEmpty(yanzhengma.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入验证码");
                } else if (yanzhengma.getText().toString().trim().length() != 4) {
                    ToastUtil.showToast(context, "您输入的验证码格式不对");
                } else {
                    showProgressDialog("登录中...");
                    // Sends the trimmed number and code, the fixed values "2" and "", the device
                    // id from Tool.getIMEI and the last located city. Tag 333 routes the reply to
                    // the login branch.
                    UserLoginByNum userLoginByNum = new UserLoginByNum(phoneNum.getText().toString().trim(), yanzhengma.getText().toString().trim(), "2", "",
                            Tool.getIMEI(context), Constants.City);
                    RequestNetBaseBean requestNetBaseBean2 = new RequestNetBaseBean("", "userLoginByNum", userLoginByNum);
                    DdLoginNew.this.httpRequestByPost(requestNetBaseBean2, 333);
                }
                break;
            case R.id.tv_pinche:
                // Both links open WebViewActivity with bizType "rule"; only bizId differs, hcxy
                // here and flsm for tv_falv.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("bizType", "rule");
                intent.putExtra("bizId", "hcxy");
                startActivity(intent);
                break;
            case R.id.tv_falv:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("bizType", "rule");
                intent.putExtra("bizId", "flsm");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        // Every reply is parsed as a JSON object, and responseCode picks the branch; a missing
        // code reads as 0 and falls through to default.
        JSONObject jsonObject = JSON.parseObject(response);
        switch (jsonObject.getIntValue("responseCode")) {
            case 200:
                if (requestId == 111) {
                    ToastUtil.showToast(context, "验证码已发送");
                    huoqu.setEnabled(false);
                    // Any running countdown is cleared before a new one starts, so two chains
                    // never decrement time together. time is reset on the next line, which still
                    // runs before the first tick a second later.
                    handle.removeCallbacksAndMessages(null);
                    handle.postDelayed(runnable, 1000);
                    time = 60;
                }
                if (requestId == 333) {
                    JSONObject object = jsonObject.getJSONObject("responseBody");
                    // A 200 reply with no responseBody is ignored: no user is saved and the screen
                    // stays open.
                    if (object != null) {
                        LoginUser loginUser = JSON.parseObject(object.toJSONString(), LoginUser.class);
                        UserUtil.setLoginUser(loginUser);
                        // Many fields are written under two or three keys, such as loginId and
                        // UID, or tellphone, TelNo and username, and each group holds the same
                        // value. commit writes synchronously before the main screen is started.
                        SharedPreferences.Editor editor = userInfoPreferences.edit();
                        editor.putString("loginId", loginUser.getLoginId());
                        editor.putString("UID", loginUser.getLoginId());        //当前用户ID
                        editor.putString("userRole", loginUser.getUserRole());
                        editor.putString("UserType", loginUser.getUserRole()); //当前用户角色
                        editor.putString("isDeposit", loginUser.getIsDeposit());
                        editor.putString("nickName", loginUser.getNickName());
                        editor.putString("NickName", loginUser.getNickName());     //当前用户昵称
                        editor.putString("tellphone", loginUser.getTellphone());
                        editor.putString("TelNo", loginUser.getTellphone());   //当前用户电话
                        editor.putString("username", loginUser.getTellphone());  //当前用户电话
                        editor.putString("age", loginUser.getAge());
                        editor.putString("Age", loginUser.getAge());          //当前用户年龄
                        editor.putString("sex", loginUser.getSex());
                        editor.putString("Gender", loginUser.getSex());       //当前用户性别
                        editor.putString("occupation", loginUser.getOccupation());
                        editor.putString("origin", loginUser.getOrigin());
                        editor.putString("userAvatar", loginUser.getUserAvatar());
                        editor.putString("UserAvatar", loginUser.getUserAvatar());  //当前用户头像
                        editor.putString("homeAddress", loginUser.getHomeAddress());
                        editor.putString("homeLongitude", loginUser.getHomeLongitude());
                        editor.putString("homeLatitude", loginUser.getHomeLatitude());
                        editor.putString("companyAddress", loginUser.getCompanyAddress());
                        editor.putString("companyLongitude", loginUser.getCompanyLongitude());
                        editor.putString("companyLatitude", loginUser.getCompanyLatitude());
                        editor.putString("startworkTime", loginUser.getStartworkTime());
                        editor.putString("endworkTime", loginUser.getEndworkTime());
                        editor.putString("lisencePlate", loginUser.getLisencePlate());
                        editor.putString("vstatus", loginUser.getVstatus());
                        editor.putString("driverStatus", loginUser.getVstatus());     //司机状态（vstatus）
                        editor.putString("vehicleType", loginUser.getVehicleType());
                        editor.putString("vehicleModel", loginUser.getVehicleModel());
                        editor.putString("vehicleColor", loginUser.getVehicleColor());
                        editor.putString("xszImage", loginUser.getXszImage());
                        editor.putString("jszImage", loginUser.getJszImage());
                        editor.putString("vehicleImage", loginUser.getVehicleImage());
                        editor.putString("xszDescription", loginUser.getXszDescription());
                        editor.putString("jszDescription", loginUser.getJszDescription());
                        editor.putString("vehicleDescription", loginUser.getVehicleDescription());
                        editor.putString("description", loginUser.getDescription());
                        editor.putString("aliasId", loginUser.getAliasId());
                        editor.putString("userTabloidAvatar", loginUser.getUserTabloidAvatar());
                        editor.commit();

                        startIntent(DdLoginNew.this, DdMainActivity.class);
                        JpushUtil.loadPullMessage(context);
                        ToastUtil.showToast(context, "登录成功");
                    }
                }
                break;
            case 202:
                // A 202 reply carries its own message text, which is shown as is; every other code
                // is mapped through RequestErrUtil.
                ToastUtil.showToast(context, jsonObject.getString("responseMessage"));
                break;
            default:
                ToastUtil.showToast(context, RequestErrUtil.getMsgByCode(jsonObject.getIntValue("responseCode")));
                break;
        }
        // Any non-200 reply to the code request restores the button so the user can retry;
        // onHttpRequestErr does the same when the request fails.
        if (requestId == 111 && jsonObject.getIntValue("responseCode") != 200) {
            huoqu.setEnabled(true);
            huoqu.setTextColor(getResources().getColor(R.color.red));
            huoqu.setText("获取");
        }
    }

    /**
     * Enter-key handler that hides the soft keyboard and sends the login request with the
     * untrimmed texts, skipping the checks onClick makes. It returns true for Enter, so the key is
     * consumed whether or not the keyboard was active.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                    UserLoginByNum userLoginByNum = new UserLoginByNum(phoneNum.getText().toString(), yanzhengma.getText().toString(), "2", "",
                            Tool.getIMEI(context), Constants.City);
                    RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "userLoginByNum", userLoginByNum);
                    DdLoginNew.this.httpRequestByPost(requestNetBaseBean, 333);
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onHttpRequestErr(String response, int requestId) {
        // Only the code request needs recovery here, because its button was disabled when the
        // request was posted.
        super.onHttpRequestErr(response, requestId);
        if (requestId == 111) {
            huoqu.setEnabled(true);
            huoqu.setTextColor(getResources().getColor(R.color.red));
            huoqu.setText("获取");
        }
    }
}
