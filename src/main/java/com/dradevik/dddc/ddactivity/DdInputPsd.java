/*
 * Checks the withdrawal password before sending the user on to the Alipay screen. A tap on
 * bt_tixian rejects an empty field or one not exactly six characters long with a shake and a
 * toast. Otherwise it posts the login id, phone number and MD5 hash of the password as a
 * "verifyDepositPwd" request. onHttpRequestResult then opens DdAlipayActivity and closes this
 * screen on response code 200, and shows the mapped error message for any other code.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.WithdrawEntityBean;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

public class DdInputPsd extends DdBaseActivity implements View.OnClickListener {

	private EditText ed_mima;
	private String pwd;
	private String telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpsd);
		initTitle("提现认证");
		initView();
	}

	private void initView() {
		ed_mima = (EditText) findViewById(R.id.ed_mima);
		ed_mima.setOnKeyListener(onKey);
		findViewById(R.id.bt_tixian).setOnClickListener(this);
	}

	private void shake() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake); // 加载动画资源文件
		ed_mima.startAnimation(shake); // 给组件播放动画效果
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		// Enter hides the soft keyboard and is consumed for both its down and up events; other
		// keys return false so typing goes on.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag =false;
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				flag = true;
			}
			return flag;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_tixian:
			// pwd and telephone stay in fields for requestNet; "12345" fails the length check,
			// "123456" is sent.
			pwd = ed_mima.getText().toString();
			telephone = UserUtil.getLoginUser().getTellphone();
			if (TextUtils.isEmpty(pwd)) {
				shake();
				ToastUtil.showToast(this, "请输入密码");
			} else if (pwd.length() != 6) {
				shake();
				ToastUtil.showToast(this, "请输入6位数密码");
			} else {
				requestNet();
			}
			break;
		}
	}

	private void requestNet() {
		showProgressDialog("正在认证,请等待....");
		// The server receives an MD5 hash of the password, not the typed text.
		WithdrawEntityBean firstWithdrawEntityBean = new WithdrawEntityBean(
				UserUtil.getLoginUser().getLoginId(), telephone,
				MD5.getMd5Value(pwd));
		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"verifyDepositPwd", firstWithdrawEntityBean);
		// 123 comes back as requestCode, which onHttpRequestResult does not check.
		httpRequestByPost(requestNetBaseBean, 123);
	}
	
	@Override
	protected void onHttpRequestResult(String result, int requestCode) {
		super.onHttpRequestResult(result, requestCode);
		// fastjson's getIntValue gives 0 for a missing key, which falls to the error toast.
		int resCode = JSON.parseObject(result).getIntValue("responseCode");
		if (resCode == 200) {
			Intent intent = new Intent(this, DdAlipayActivity.class);
			startActivity(intent);
			finish();
		}else{
			ToastUtil.shortToast(this, RequestErrUtil.getMsgByCode(resCode));
		}
	};
	

}
