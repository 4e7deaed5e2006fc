/*
 * Wallet screen. onCreate sets the layout and title, adds a "规则说明" title button that opens
 * WebViewActivity with the rule page, and wires the row clicks. Each onResume posts
 * "getUserWallet" (id 123) for the logged-in user. A 200 reply fills balance, points and coupon
 * count, caches the deposit and total fields, and stores the balance under "money" in
 * userInfoPreferences. The balance row later forwards the cached fields to AccountActivity as
 * extras. A non-200 code is turned into a toast through RequestErrUtil.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.DdWalletBean;
import com.dradevik.dddc.ddbean.DdWalletEntityBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

/**
 * 叮叮钱包
 */
public class DdWallet extends DdBaseActivity implements View.OnClickListener {
    private TextView tv_yue, tv_shengyu, tv_mingxi;
    private RelativeLayout rl_yue, rl_quan;
    private TextView zhangshu;
    private String tag = "zz";
    private String pwd;//密码
    private String isDeposit;
    /**
     * Stays "-1" until the first successful reply, so the balance row can forward "-1" before data
     * arrives.
     */
    private String depositNumber = "-1";
    /**
     * These totals and isDeposit stay null until a reply with id 123 is handled, and the balance
     * row passes them on as they are.
     */
    private String totalDeposit;
    private String totalExpend;
    private String totalIncome;
    /**
     * Sent as ""+money, so before any reply AccountActivity receives "0.0".
     */
    private double money=0;
    private DdWalletBean ddWalletBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_wallet);
        initTitle("叮叮钱包");
        TextView tv_shuoming = getTextButton();
        tv_shuoming.setText("规则说明");
        tv_shuoming.setVisibility(View.VISIBLE);
        tv_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DdWallet.this, WebViewActivity.class);
                intent.putExtra("bizType","rule");
                intent.putExtra("bizId","txgz");
                startActivity(intent);
            }
        });

        init();

    }

    /**
     * The reply comes back with id 123, the only id handled in onHttpRequestResult.
     */
    private void requestNet() {
        showProgressDialog("正在加载数据。。。");
        DdWalletEntityBean ddWalletEntityBean=new DdWalletEntityBean();
        ddWalletEntityBean.setUserId(UserUtil.getLoginUser().getLoginId());
        RequestNetBaseBean requestNetBaseBean=
                new RequestNetBaseBean("","getUserWallet",ddWalletEntityBean);
        httpRequestByPost(requestNetBaseBean,123);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the balance when the user returns from
        // AccountActivity, MyCoupons or the mall page.
        requestNet();
    }

    private void init() {
        rl_yue = (RelativeLayout) findViewById(R.id.rl_yue);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
        rl_quan = (RelativeLayout) findViewById(R.id.rl_quan);
        rl_quan.setOnClickListener(this);
        rl_yue.setOnClickListener(this);
        // The mall button is not kept in a field; only its click listener is needed.
        findViewById(R.id.tv_shangcheng).setOnClickListener(this);
        zhangshu = (TextView) findViewById(R.id.tv_zhangshu);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shangcheng://叮叮商城
                Intent intent2 = new Intent(context, WebViewActivity.class);
                intent2.putExtra("bizType","mall");
                // The mall page is opened with the logged-in user's login id as its bizId.
                intent2.putExtra("bizId",UserUtil.getLoginUser().getLoginId());
                startActivity(intent2);
                break;
            case R.id.rl_yue:
                Intent intent=new Intent(this,AccountActivity.class);
                intent.putExtra("CurrencyAmount",""+money);
                intent.putExtra("totalDeposit",totalDeposit);
                intent.putExtra("totalExpend",totalExpend);
                intent.putExtra("totalIncome",totalIncome);
                intent.putExtra("depositNumber",depositNumber);
                intent.putExtra("isDeposit",isDeposit);
                startActivity(intent);

                break;
            case R.id.rl_quan:
                Intent intent1 = new Intent(this, MyCoupons.class);
                startActivity(intent1);
                break;
        }

    }


    @Override
    protected void onHttpRequestResult(String response, int requestId) {
        super.onHttpRequestResult(response, requestId);
        JSONObject jsonObject = JSON.parseObject(response);
        // getIntValue returns 0 for a missing code, which falls to the else branch and is passed
        // to RequestErrUtil like any other failure code.
        int resCode = jsonObject.getIntValue("responseCode");
        if (resCode == 200) {//网络响应成功
            if (requestId == 123) {
                JSONObject ja = jsonObject.getJSONObject("responseBody");
                // The body is re-serialised and parsed again so fastjson maps it onto
                // DdWalletBean's fields.
                ddWalletBean = JSON.parseObject(ja.toJSONString(), DdWalletBean.class);
                money = ddWalletBean.getCurrencyAmount();
                // commit() writes synchronously; for a balance of 12.5 the stored string is
                // "12.5".
                userInfoPreferences.edit().putString("money", money + "").commit();
                tv_yue.setText(ddWalletBean.getCurrencyAmount() + "");
                tv_shengyu.setText(ddWalletBean.getUserIntegral() + "");
                zhangshu.setText(ddWalletBean.getCouponNumber() + "");

                // Cached only for the balance row's extras; none of these are shown on this
                // screen.
                isDeposit=ddWalletBean.getIsDeposit();
                depositNumber=ddWalletBean.getDepositNumber();
                totalDeposit=ddWalletBean.getTotalDeposit()+"";
                totalExpend=ddWalletBean.getTotalExpend()+"";
                totalIncome=ddWalletBean.getTotalIncome()+"";
            }
        } else {//网路响应失败
            ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
        }
    }

    @Override
    protected void onHttpRequestErr() {
        // No toast is added here, so a network failure leaves the previous values on screen.
        super.onHttpRequestErr();
    }
}
