/*
 * Withdraws wallet money to an Alipay account. The entered amount is checked against the balance
 * cached in user preferences, and the account must look like an email address or a mobile number.
 * A deposit request carrying the user id, amount, account and payment password is then posted. A
 * 200 reply opens SuccessfulPay; any other code shows the message RequestErrUtil maps from that
 * code.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.AlipayEntityBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 叮叮钱包-提现到支付宝界面
 *
 */
public class DdAlipayActivity extends DdBaseActivity implements View.OnClickListener{
    private EditText ed_tixianjie;//输入提现金额
    private EditText ed_pwd;//输入支付密码
    private EditText ed_telephone;//输入手机号
    private Double money;
    /**
     * Read once in initView from the money preference, defaulting to 0.0. It holds the balance as
     * it was when the screen opened.
     */
    private Double money_zhanghu;
    private String tixianjine;
    private String telephone;
    private String pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_tixian_alipay);
        initTitle("提现到支付宝");
        initView();
    }
    private void initView() {
        String money = userInfoPreferences.getString("money", "0.0");
        money_zhanghu = Double.parseDouble(money);
        ed_tixianjie = (EditText) findViewById(R.id.ed_tixianjie);
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        ed_telephone = (EditText) findViewById(R.id.ed_telephone);
        Button bt_tixian = (Button) findViewById(R.id.bt_tixian);//提交按钮
        bt_tixian.setOnClickListener(this);

    }

    public boolean isNum(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        } else {
            // Accepts whole numbers of 1 to 10 digits with no leading zero. So 100 passes, but 0,
            // 05 and 10.5 fail.
            return pwd.matches("^([1-9]{1}[0-9]{0,9})$");
        }
    }
    //验证邮箱
    public boolean isEmail(String strEmail) {
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is either
        // dotted labels or a bracketed numeric form, ending in 2 to 4 letters or 1 to 3 digits.
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();

    }
    //验证手机
    public boolean isTel(String TelNo) {
        // Eleven digits with a non-zero first digit; for example, 13800000000 passes.
        String strPattern ="^([1-9]{1}[0-9]{10})$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(TelNo);
        return m.matches();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_tixian:
                tixianjine = ed_tixianjie.getText().toString().trim();
                telephone = ed_telephone.getText().toString().trim();
                pwd = ed_pwd.getText().toString().trim();
                // Checks run in order: amount format, then balance (the amount may equal it), then
                // account format. Only the first failure is shown, and then no request is sent.
                if (isNum(tixianjine)) {
                    money = Double.parseDouble(tixianjine);
                    if (money_zhanghu >= money) {
                        // The telephone field also serves as the Alipay account, which may be
                        // either an email address or a phone number.
                        if (isEmail(telephone) || isTel(telephone)) {
                            requestNet();
                        } else {
                            ToastUtil.showToast(this, "请输入正确的支付宝账号");
                        }

                    } else {
                        ToastUtil.shortToast(this, "对不起！您的钱包余额不足");
                    }
                } else {
                    ToastUtil.shortToast(this, "对不起，您的输入有误");
                }

                break;
        }

    }

    private void requestNet() {
        showProgressDialog("请等待....");
        // The amount and account are sent as the trimmed text, not as the parsed Double.
        AlipayEntityBean alipayEntityBean = new AlipayEntityBean(userInfoPreferences
                .getString("UID", ""), tixianjine, telephone, pwd);
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","deposit",
                alipayEntityBean);
        httpRequestByPost(requestNetBaseBean, 123);
    }

    @Override
    protected void onHttpRequestResult(String responeStr, int webFlag) {
        super.onHttpRequestResult(responeStr, webFlag);
        JSONObject jsonObject = JSON.parseObject(responeStr);
        int result = jsonObject.getIntValue("responseCode");
        // webFlag is not checked here, so any 200 reply counts as a successful withdrawal.
        if (result == 200) {
            Intent intent = new Intent(DdAlipayActivity.this, SuccessfulPay.class);
            startActivity(intent);
        } else {
            ToastUtil.shortToast(this, RequestErrUtil.getMsgByCode(result));
        }
    }
}
