/*
 * Registers a user by checking a mobile number with an SMS code. Asking for a code checks the
 * number's pattern, disables the code button and posts getTellPhoneValidate as request 111. On
 * success a 60-second countdown runs on the handler until the button is restored. Next checks the
 * number and the entered code, posts validateTellPhoneNum as request 222, and on success opens
 * DdRegisterNextActivity with the number. Network errors and failed code requests enable the
 * button again so the user can retry.
 */
package com.dradevik.dddc.ddactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.GetTellPhoneValidate;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.ValidateTellPhoneNum;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册的Activiyt(包括验证手机号和验证码)
 *
 */
public class DdRegisterActivity extends DdBaseActivity implements View.OnClickListener {
	private EditText phonenum, yanzhengnum;
	private Button next;
	private TextView gainyzm, txt_time, tv_time;
	private Intent intent;
	private ImageButton back;
	private ProgressDialog mProgressDialog;
	private int flag;
	private String phone, code, validate;
	/**
	 * Seconds left in the countdown. It is reset to 60 on each successful code request and lowered
	 * by one on each run of runnable.
	 */
	private long time = 60;
	private String validateType = "1";
	private Handler handler = new Handler();
	/**
	 * Each run lowers the count and redraws it, then posts itself again while time is above zero.
	 * At zero it restores the code button and hides both countdown labels, so a start from 60
	 * gives the button back after 60 runs, about a minute.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			time--;
			tv_time.setText(time + "");
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else if (time == 0) {
				gainyzm.setText("获取验证码");
				gainyzm.setClickable(true);
				gainyzm.setEnabled(true);
				gainyzm.setBackgroundResource(R.drawable.ok_button_10dp_red);
				tv_time.setVisibility(View.INVISIBLE);
				txt_time.setVisibility(View.INVISIBLE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing pending callbacks stops the countdown from updating views after the screen is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_register);
		initTitle("注册");

		intent = new Intent();
		initView();
	}

	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		txt_time = (TextView) findViewById(R.id.txt_time);
		phonenum = (EditText) findViewById(R.id.edtphonenum);
		yanzhengnum = (EditText) findViewById(R.id.yanzhengnum);
		gainyzm = (TextView) findViewById(R.id.tv_huoqu);
		gainyzm.setOnClickListener(this);
		next = (Button) findViewById(R.id.btnnext);
		next.setOnClickListener(this);
		
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		validateType = "1";

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_huoqu:// 点击获取验证码，并到服务器获取验证码

			if (TextUtils.isEmpty(phonenum.getText().toString())) {
		
				ToastUtil.shortToast(context, "请输入电话号码");
			} else {
				// The number must be a 1, then a digit from 3 to 9, then nine more digits, 11
				// digits in all. A 10-digit input, or one whose second digit is 2, is rejected.
				String pat2 = "^1[3-9][0-9]{9}$";
				Pattern p2 = Pattern.compile(pat2);
				Matcher mather2 = p2.matcher(phonenum.getText().toString());
				if (!mather2.matches()) {
					ToastUtil.shortToast(context, "请输入正确的手机号");
					break;
				}
				showProgressDialog("正在获取验证码...");
				// The button is greyed out and disabled before the request so it cannot be pressed
				// twice. The result and error handlers re-enable it.
				gainyzm.setBackgroundResource(R.drawable.ok_button_10dp_gray);
				gainyzm.setEnabled(false);
				GetTellPhoneValidate getTellPhoneValidate = new GetTellPhoneValidate(phonenum.getText().toString(), 1);
				RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getTellPhoneValidate",getTellPhoneValidate);
				httpRequestByPost(requestNetBaseBean,111);
			}
			break;
		case R.id.btnnext:
			// The code is only checked for being non-empty; any format check is left to the
			// server.
			validate = yanzhengnum.getText().toString().trim();
			phone = phonenum.getText().toString().trim();
			String pat = "^1[3-9][0-9]{9}$";

			Pattern p = Pattern.compile(pat);
			// The trimmed number stored in the phone field is the one checked here, and it is
			// later passed to the next screen.
			Matcher mather = p.matcher(DdRegisterActivity.this.phone);
			if (!mather.matches()) {
				ToastUtil.shortToast(context, "请输入正确的手机号");
				break;
			}
			if (TextUtils.isEmpty(yanzhengnum.getText().toString().trim())) {
				ToastUtil.shortToast(context, "请输入验证码");
				break;
			}else{
				ValidateTellPhoneNum validateTellPhoneNum = new ValidateTellPhoneNum(
						phonenum.getText().toString().trim(), validate);
				RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","validateTellPhoneNum",validateTellPhoneNum);
				httpRequestByPost(requestNetBaseBean,222);
			}
			
			break;
		}

	}

	@Override
	protected void onHttpRequestErr() {
		// Stays on this screen after a network error; the progress dialog is closed and the code
		// button is enabled again unless a countdown is running.
		if(pDialog.isShowing()){
			pDialog.dismiss();
		}
		ToastUtil.shortToast(context, "网络异常");
		if (tv_time.getVisibility() != View.VISIBLE) {
			gainyzm.setEnabled(true);
			gainyzm.setBackgroundResource(R.drawable.ok_button_10dp_red);
		}
		
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		int resCode = JSON.parseObject(response).getIntValue("responseCode");
		if (resCode == 200) {
			if (requestId == 111) {
				ToastUtil.shortToast(context, "获取验证码成功");
				tv_time.setVisibility(View.VISIBLE);
				txt_time.setVisibility(View.VISIBLE);
				gainyzm.setClickable(false);
				// time is reset right after posting, and the first run comes a second later, so
				// the display starts at 59. setClickable(false) keeps the button inert while the
				// countdown is visible.
				handler.postDelayed(runnable, 1000);
				time = 60;
			}
			if (requestId == 222) {
				ToastUtil.shortToast(context, "验证成功");
				// phone was captured when Next was clicked, so later edits to the text box do not
				// change the number passed on as "phoneNo".
				Intent intent = new Intent();
				intent.setClass(this, DdRegisterNextActivity.class);
				intent.putExtra("phoneNo", phone);
				startActivity(intent);
			}
		} else {
			// On a failed code request the countdown labels are hidden and the code button is
			// enabled again.
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			if (requestId == 111) {
				tv_time.setVisibility(View.INVISIBLE);
				txt_time.setVisibility(View.INVISIBLE);
				gainyzm.setEnabled(true);
				gainyzm.setBackgroundResource(R.drawable.ok_button_10dp_red);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
