/*
 * Withdrawal verification screen. The phone field is filled from the logged-in user and locked.
 * "获取" posts "getTellPhoneValidate" (id 111), and the submit button posts "verifyLoginNum" (id
 * 333) with login id, phone and entered code. A 200 reply to 111 starts a 60-second countdown that
 * runnable drives through handle; a 200 reply to 333 opens DdSetPwd. Each button is disabled while
 * its request runs and re-enabled on a non-200 reply or a network error for its id. onDestroy
 * clears pending countdown callbacks.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.GetTellPhoneValidate;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.VerifyLoginNum;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重新获取验证码设置密码
 */
public class DdWithdrawNew extends DdBaseActivity implements View.OnClickListener {
    private EditText phoneNum;
    private EditText yanzhengma;
    private TextView huoqu, tv_time;
    private Button outMoney;
    /**
     * Seconds left on the countdown; reset to 60 on each successful code send.
     */
    private long time = 60;
    /**
     * Built while the activity is constructed on the main thread, so runnable's ticks run there
     * and may touch views.
     */
    private Handler handle = new Handler();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_withdraw_new);
        initTitle("提现认证");
        initView();
    }

    private void initView() {
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        phoneNum.setText(UserUtil.getLoginUser().getTellphone());
        phoneNum.setTextColor(Color.parseColor("#8e8e93"));
        // Disabled, so both requests always use the account's phone number.
        phoneNum.setEnabled(false);
        yanzhengma = (EditText) findViewById(R.id.et_yanzhengnum);
        huoqu = (TextView) findViewById(R.id.tv_huoqu);
        huoqu.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time_down);
        outMoney = (Button) findViewById(R.id.bt_outmoney);
        outMoney.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_huoqu:
                // Requires 11 digits: a 1, then 3–9, then nine more. A number starting "12", or
                // one only 10 digits long, is rejected before any request.
                String pat = "^1[3-9][0-9]{9}$";
                Pattern pattern = Pattern.compile(pat);
                Matcher matcher = pattern.matcher(phoneNum.getText().toString());
                if (!matcher.matches()) {
                    ToastUtil.showToast(context, "您输入的手机号格式不对");
                } else {
                    if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                        ToastUtil.showToast(context, "请输入手机号");
                    } else {

                        showProgressDialog("正在获取验证码...");
                        GetTellPhoneValidate getTellPhoneValidate =
                                new GetTellPhoneValidate(phoneNum.getText().toString(), 2);
                        RequestNetBaseBean requestNetBaseBean =
                                new RequestNetBaseBean("", "getTellPhoneValidate", getTellPhoneValidate);
                        httpRequestByPost(requestNetBaseBean, 111);
                        // The button is disabled and greyed while the request is in flight. It is
                        // enabled again after a failed or refused request for id 111, or when the
                        // countdown reaches 0.
                        huoqu.setText("获取中");
                        huoqu.setEnabled(false);
                        huoqu.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
                break;
            case R.id.bt_outmoney:
                //提现认证
                String pat2 = "^1[3-9][0-9]{9}$";
                Pattern pattern2 = Pattern.compile(pat2);
                Matcher matcher2 = pattern2.matcher(phoneNum.getText().toString().trim());
                if (!matcher2.matches()) {
                    ToastUtil.showToast(context, "您输入的手机号格式不对");
                } else {
                    if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                        ToastUtil.showToast(context, "请输入手机号");
                    } else if (TextUtils.isEmpty(yanzhengma.getText().toString().trim())) {
                        ToastUtil.showToast(context, "请输入验证码");
                    } else {
                        showProgressDialog("正在验证,请等待....");
                        VerifyLoginNum verifyLoginNum = new VerifyLoginNum(UserUtil.getLoginUser().getLoginId(),
                                phoneNum.getText().toString().trim(), yanzhengma.getText().toString().trim());
                        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "verifyLoginNum", verifyLoginNum);
                        httpRequestByPost(requestNetBaseBean, 333);
                        // Kept disabled until a reply or error for id 333 comes back, so a second
                        // tap cannot send a duplicate verification.
                        outMoney.setEnabled(false);
                    }

                }
                break;
        }
    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject.getIntValue("responseCode") == 200) {
            if (requestId == 111) {
                ToastUtil.showToast(context, "验证码已发送");
                huoqu.setEnabled(false);
                // Clearing pending ticks first keeps a single countdown chain running when the
                // code is sent again.
                handle.removeCallbacksAndMessages(null);
                handle.postDelayed(runnable, 1000);
                // Resetting after posting is fine because the first tick runs a second later. It
                // decrements 60 to 59, then runs down to 0 over about 60 seconds.
                time = 60;
            }
            if(requestId==333){
                intent = new Intent(this, DdSetPwd.class);
                // Successful verification leads straight to password setup; this screen stays on
                // the back stack.
                startActivity(intent);
            }
        } else {
            // On a non-200 reply the server's responseMessage is shown and the button of the
            // request is restored.
            ToastUtil.showToast(context, jsonObject.getString("responseMessage"));
            if (requestId == 111) {
                huoqu.setEnabled(true);
                huoqu.setTextColor(getResources().getColor(R.color.red));
                huoqu.setText("获取");
            }
            if(requestId==333){
                outMoney.setEnabled(true);
            }

        }
    }

    @Override
    protected void onHttpRequestErr(String response, int requestId) {
        super.onHttpRequestErr(response, requestId);
        if (requestId == 111) {
            huoqu.setEnabled(true);
            huoqu.setTextColor(getResources().getColor(R.color.red));
            huoqu.setText("获取");
        } else if (requestId == 333) {
            outMoney.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing callbacks before destruction stops a queued tick from touching the views of a
        // destroyed activity.
        handle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each tick decrements time and shows it, e.g. "获取(59)", then reschedules itself while time >
     * 0. At 0 the "获取(0)" text is replaced by "获取" and the button is enabled in red again. "获取中"
     * from the tap stays visible until the first tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            huoqu.setText("获取(" + time + ")");
            if (time > 0) {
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
}
