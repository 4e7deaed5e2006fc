/*
 * Withdrawal check screen: the entered password must be exactly six characters, then the login id,
 * phone number and MD5 digest of the input are posted under "verifyLoginPwd". The base class
 * dismisses the progress dialog after the response hook. Response code 200 opens DdSetPwd; any
 * other code shows the message RequestErrUtil maps from it.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.FirstWithdrawEntityBean;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

public class DdFirstWithdraw extends DdBaseActivity implements
	android.view.View.OnClickListener {
    private EditText ed_pwd;
    private String telephone;
    private String isDeposit;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd_first_withdraw);
	initTitle("提现认证");
	initView();
    }

    private void initView() {
	ed_pwd = (EditText) findViewById(R.id.ed_pwd);
	Button bt_tixian = (Button) findViewById(R.id.bt_tixian);
	bt_tixian.setOnClickListener(this);
    }

    private void shake() {
	ed_pwd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_tixian:
	    pwd = ed_pwd.getText().toString();
	    // Only length is checked: five or seven characters shake the field and show a toast,
	    // exactly six start the request.
	    if (pwd.length() != 6) {
		shake();
		ToastUtil.shortToast(this, "请输入6位数字密码");
	    } else {
		requestNet();
	    }
	    break;
	default:
	    break;
	}
    }

    private void requestNet() {
	showProgressDialog("正在认证,请等待....");
	// Both id and phone come from the current login user, which must be set; the typed password is
	// sent only as its MD5 digest.
	FirstWithdrawEntityBean firstWithdrawEntityBean = new FirstWithdrawEntityBean(
		UserUtil.getLoginUser().getLoginId(), UserUtil.getLoginUser()
			.getTellphone(), MD5.getMd5Value(pwd));
	RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
		"verifyLoginPwd", firstWithdrawEntityBean);
	httpRequestByPost(requestNetBaseBean, 123);
    }

    @Override
    protected void onHttpRequestResult(String response, int requestId) {
	super.onHttpRequestResult(response, requestId);
	// fastjson's getIntValue returns 0 when responseCode is absent, which falls into the error
	// branch.
	int resCode = JSON.parseObject(response).getIntValue("responseCode");
	if (resCode == 200) {
	    Intent intent = new Intent(this, DdSetPwd.class);
	    startActivity(intent);
	} else {
	    ToastUtil.shortToast(this, RequestErrUtil.getMsgByCode(resCode));
	}
    }
}
