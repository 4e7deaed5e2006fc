/*
 * Sets up a withdrawal password. The user types a six-character password twice, and on a match it
 * is hashed and posted as "setDepositPassword" (request id 123) together with the stored UID. A
 * 200 reply opens DdAlipayActivity. Any other code is turned into a message by RequestErrUtil.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.SetdepositPwdEntityBean;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

/**
 * 提现验证密码
 */
public class DdSetPwd extends DdBaseActivity implements View.OnClickListener {

	/**
	 * Hold the trimmed text of the two entry fields as of the last button press. requestNet reads
	 * pwd from here.
	 */
	private String telephone, pwd;
	private EditText ed_telephone, ed_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_setpwd);
		initTitle("提现认证");
		initView();
	}

	private void initView() {
		ed_telephone = (EditText) findViewById(R.id.ed_telephone);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		Button bt_tixian = (Button) findViewById(R.id.bt_tixian);
		bt_tixian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_tixian:
			telephone = ed_telephone.getText().toString().trim();
			pwd = ed_pwd.getText().toString().trim();
			// Both entries must be exactly 6 characters after trimming, and length is checked
			// before equality. For example, "123456"/"123457" passes the length check but fails
			// equality and shakes both fields, while "12345" only gets the length toast.
			if (telephone.length() == 6 && pwd.length() == 6) {
				if (telephone.equals(pwd)) {
					requestNet();
				} else {
					ToastUtil.shortToast(DdSetPwd.this, "密码不一致！");
					ed_telephone.startAnimation(AnimationUtils.loadAnimation(DdSetPwd.this,
								R.anim.shake));
					ed_pwd.startAnimation(AnimationUtils.loadAnimation(DdSetPwd.this,
								R.anim.shake));
				}
			} else {
				ToastUtil.shortToast(DdSetPwd.this, "请输入6位密码");
			}
			break;
		}
	}

	/**
	 * 请求网络
	 */
	private void requestNet() {
		showProgressDialog("请等待....");
		// The UID comes from userInfoPreferences and defaults to an empty string if registration
		// never stored one.
		SetdepositPwdEntityBean setdepositPwdEntityBean = new SetdepositPwdEntityBean(MD5.getMd5Value(pwd),userInfoPreferences.getString("UID", ""));
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "setDepositPassword", setdepositPwdEntityBean);
		httpRequestByPost(requestNetBaseBean, 123);
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		int resCode = jsonObject.getIntValue("responseCode");
		// requestId is not checked, so any 200 reply opens the Alipay screen.
		if (resCode == 200) {
			Intent intent = new Intent(DdSetPwd.this,
					DdAlipayActivity.class);
			startActivity(intent);
		} else {
			ToastUtil.shortToast(DdSetPwd.this, RequestErrUtil.getMsgByCode(resCode));
		}
	}
}
