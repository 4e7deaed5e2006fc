/*
 * Verifies a mobile number with a text-message code, then opens VerifyNewPassword for that number.
 * The user enters a number and requests a code (request id 111), then submits the number and the
 * code (request id 222). Both requests go through httpRequestByPost from DdBaseActivity, and
 * replies come back to onHttpRequestResult, which branches on those ids. A successful code request
 * starts a 60-second countdown: handler reposts runnable once a second, and both share the time
 * field. The request button stays unclickable while the countdown runs.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.GetTellPhoneValidate;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.ValidateTellPhoneNum;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPassword extends DdBaseActivity implements View.OnClickListener{
	private TextView finish;
	private TextView tv_time;
	private TextView tv_yzm;
	private Button huoqu;
	private ImageButton back;
	private EditText edtphone;
	private EditText edtvalidate;
	private String phone;
	private String validate;
	/**
	 * Seconds left in the countdown. It is reset to 60 each time a code request succeeds, and
	 * runnable decrements it.
	 */
	private long time = 60;
	/**
	 * Created with no argument, so it posts to the looper of the thread that builds the activity.
	 * That lets runnable update views directly.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_find_password);
		initTitle("手机验证");
		ininView();
	}

	private void ininView() {
		finish = (TextView)findViewById(R.id.tv_finish);
		finish.setOnClickListener(this);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_yzm = (TextView)findViewById(R.id.tv_yzm);
		huoqu = (Button)findViewById(R.id.btn_huoqu);
		huoqu.setOnClickListener(this);
		back = (ImageButton)findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		edtphone = (EditText)findViewById(R.id.edtphonenum);
		edtvalidate = (EditText)findViewById(R.id.yanzhengnum);
		edtphone.setInputType(InputType.TYPE_CLASS_PHONE);
		edtvalidate.setInputType(InputType.TYPE_CLASS_PHONE);
		time = 60;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.tv_finish:
				phone = edtphone.getText().toString().trim();
				validate = edtvalidate.getText().toString().trim();
					// Accepts exactly 11 digits: a 1, then 3 to 9, then nine more digits. For
					// example, 13812345678 passes, while 12812345678 and a 10-digit number fail.
					String pat = "^1[3-9][0-9]{9}$";
					Pattern p = Pattern.compile(pat);
					Matcher mather = p.matcher(phone);
					if(!mather.matches()){
						ToastUtil.shortToast(context, "请输入正确的手机号");
				} else if(TextUtils.isEmpty(edtvalidate.getText().toString().trim())){
						ToastUtil.shortToast(context, "请输入验证码");
					} else {
						ValidateTellPhoneNum validateTellPhoneNum = new ValidateTellPhoneNum(phone, validate);
						// The request names the server method validateTellPhoneNum; its reply
						// arrives as request id 222.
						RequestNetBaseBean requestNetBaseBean1 = new RequestNetBaseBean("", "validateTellPhoneNum", validateTellPhoneNum);
						httpRequestByPost(requestNetBaseBean1, 222);
				}
				break;
			case R.id.btn_huoqu:
				// Only a completely empty field gets this message. Spaces alone fall through to
				// the pattern check and fail there.
				if(TextUtils.isEmpty(edtphone.getText().toString())){
					ToastUtil.shortToast(context, "请输入电话号码");
				} else {
					String pat2 = "^1[3-9][0-9]{9}$";
					Pattern p2 = Pattern.compile(pat2);
					Matcher mather2 = p2.matcher(edtphone.getText().toString());
					if(!mather2.matches()){
						ToastUtil.shortToast(context, "请输入正确的手机号");
					} else {
						showProgressDialog("正在获取验证码...");
						// The button stays disabled until the countdown reaches zero or the request fails.
						huoqu.setBackgroundResource(R.drawable.ok_button_10dp_gray);
						huoqu.setEnabled(false);
						// Sends the untrimmed field text. A number with surrounding spaces has
						// already failed the pattern check above.
						GetTellPhoneValidate getTellPhoneValidate = new GetTellPhoneValidate(edtphone.getText().toString(),2);
						RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("","getTellPhoneValidate", getTellPhoneValidate);
						httpRequestByPost(requestNetBaseBean, 111);
					}
				}
				break;
		}

	}
	@Override
	protected void onHttpRequestErr() {
		ToastUtil.shortToast(context, "网络异常，请稍后重试");
		// isClickable is false only between a successful code request and the end of its
		// countdown. A network error therefore re-enables the button only if no countdown has
		// started.
		if (huoqu.isClickable()) {
			huoqu.setEnabled(true);
			huoqu.setBackgroundResource(R.drawable.ok_button_10dp_red);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes any pending tick so runnable does not update views after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		int resCode = jsonObject.getIntValue("responseCode");
		if (resCode==200){
			if (requestId==111){
				ToastUtil.shortToast(context, "获取验证码成功");
				tv_time.setVisibility(View.VISIBLE);
				tv_yzm.setVisibility(View.VISIBLE);
				// Keeps the button unclickable during the countdown; runnable restores it when
				// time reaches zero.
				huoqu.setClickable(false);
				handler.postDelayed(runnable, 1000);
				// Runs before the first tick, which comes one second later, so each countdown
				// starts from 60 whatever an earlier one left behind.
				time=60;
			}
			if (requestId==222){
				ToastUtil.shortToast(context,"验证成功");
				Intent intent = new Intent();
				intent.setClass(this,VerifyNewPassword.class);
				// Reads the phone field again at the time of success and passes it to the next
				// screen under the key phoneNo.
				intent.putExtra("phoneNo",edtphone.getText().toString().trim());
				startActivity(intent);
			}
		} else {
			ToastUtil.shortToast(context, RequestErrUtil.getMsgByCode(resCode));
			// Only the code request disabled the button, so only its failure needs to restore it.
			if (requestId==111){
				huoqu.setEnabled(true);
				huoqu.setBackgroundResource(R.drawable.ok_button_10dp_red);
			}
		}

	}

	// Counts down once a second and re-enables the code button when it reaches zero
	Runnable runnable = new Runnable() {
		// Decrements before displaying, so the first tick shows 59. After 60 ticks time is 0, and
		// no further tick is posted.
		@Override
		public void run() {
			time--;
			tv_time.setText(time + "");
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else if (time == 0) {
				huoqu.setText("获取验证码");
				huoqu.setClickable(true);
				huoqu.setEnabled(true);
				huoqu.setBackgroundResource(R.drawable.ok_button_10dp_red);
			}
		}
	};

}
