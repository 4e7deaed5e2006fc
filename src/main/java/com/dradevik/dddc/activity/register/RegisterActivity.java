/*
 * Runs phone verification for two flows chosen by the "flag" extra: 1 is registration and 2 is
 * forgot-password. The flag sets the title and the visible sections, and it sets validateType to
 * "1" or "3", which every request carries. Tapping the get-code button sends a VerificationServer
 * request. That reply disables the button and starts a 60-second countdown that handler and
 * runnable drive. The next button sends a CheckVerificationServer request. On success in
 * registration mode, the screen moves on to RegisterNextActivity with the phone number.
 */
package com.dradevik.dddc.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.CheckVerificationServer;
import com.dradevik.dddc.server.VerificationServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BasicActivity implements
		View.OnClickListener, BaseDataService.DataServiceResponder {
	private EditText edtphone, edtvalidate;
	private Button huoqu, btnnext;
	private ImageButton btnback;
	private TextView texttitle, yinsi, xieyi;
	private LinearLayout protocol;
	private Intent intent;
	private ProgressDialog progressDialog;
	/** 时间秒计数 */
	private long time = 60;
	/**
	 * Set to -1 when the extra is missing. Neither branch in init then matches, so the layout
	 * defaults and validateType "1" stay in effect.
	 */
	private int flag;
	private String validateType = "1";
	private CheckBox check;
	private RelativeLayout rel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		initWindow();
		setContentView(R.layout.register);
		intent = new Intent();
		init();
	}

	private void init() {
		rel = (RelativeLayout) findViewById(R.id.relay1);
		flag = getIntent().getIntExtra("flag", -1);
		protocol = (LinearLayout) findViewById(R.id.ll_protocol);
		texttitle = (TextView) findViewById(R.id.tv_title);
		btnnext = (Button) findViewById(R.id.btnnext);
		btnnext.setOnClickListener(this);
		huoqu = (Button) findViewById(R.id.btn_huoqu);
		huoqu.setOnClickListener(this);
		btnback = (ImageButton) findViewById(R.id.ib_back);
		btnback.setOnClickListener(this);
		edtphone = (EditText) findViewById(R.id.edtphonenum);
		edtvalidate = (EditText) findViewById(R.id.yanzhengnum);
		edtphone.setInputType(InputType.TYPE_CLASS_PHONE);
		edtvalidate.setInputType(InputType.TYPE_CLASS_PHONE);
		check = (CheckBox) findViewById(R.id.checklook);
		yinsi = (TextView) findViewById(R.id.tyinsi);
		yinsi.setOnClickListener(this);
		xieyi = (TextView) findViewById(R.id.txieyi);
		xieyi.setOnClickListener(this);
		if (flag == 1) {
			texttitle.setText("注册");
			protocol.setVisibility(View.VISIBLE);
			btnnext.setText("下一步");
			validateType = "1";
		} else if (flag == 2) {
			texttitle.setText("忘记密码");
			protocol.setVisibility(View.GONE);
			btnnext.setText("提交");
			validateType = "3";
			// The relay1 section is hidden only in forgot-password mode.
			rel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.btn_huoqu:
			// An empty number gets its own message; otherwise the two length checks below are
			// complementary. For example, "1381234" has 7 digits and only gets the "invalid
			// number" toast.
			if ("".equals(edtphone.getText().toString())) {
				CommonUtil.showToast(RegisterActivity.this, "请输入电话号码");
			} else {
				if (edtphone.getText().toString().length() == 11) {
					VerificationServer verification = new VerificationServer(
							RegisterActivity.this, XmlUtil.verification(
									edtphone.getText().toString(),validateType),
							"Verification", RegisterActivity.this);
					verification.execute();
				}
				if (edtphone.getText().toString().length() != 11) {
					CommonUtil.showToast(RegisterActivity.this, "请输入正确电话号码");
				}
			}
			break;
		case R.id.btnnext:
			// In forgot-password mode only the phone format is checked: 1, then 3–9, then nine
			// more digits. "13812345678" passes and "12812345678" is rejected. After a pass,
			// control falls through to the code check below.
			if (flag == 2) {
				String str = edtphone.getText().toString().trim();  
		        String pat = "^1[3-9][0-9]{9}$";  
		        Pattern p = Pattern.compile(pat);  
		        Matcher mather = p.matcher(str);  
		        if (!mather.matches()){
		        	CommonUtil.showToast(RegisterActivity.this, "请输入正确的手机号");
		        	break;
		        }
			} else {
				if (TextUtils.isEmpty(edtvalidate.getText().toString().trim())) {
					CommonUtil.showToast(RegisterActivity.this, "请输入验证码");
					break;
				}
				// In registration mode the terms checkbox must be ticked before the code is
				// checked.
				if (!check.isChecked()&&validateType.equals("1")) {
					CommonUtil.showToast(RegisterActivity.this, "请同意服务条款.");
					break;
				}
				if ("3".equals(validateType)) {
					VerificationServer resend = new VerificationServer(RegisterActivity.this, 
							XmlUtil.verification(edtphone.getText().toString(),validateType), 
							"Verification", RegisterActivity.this);
					resend.execute();
					break;
				}
			}
			// Sends the phone, the code and validateType. The reply returns under the
			// "GetValidation" action.
			CheckVerificationServer verification = new CheckVerificationServer(
					RegisterActivity.this, XmlUtil.isverification(edtphone
							.getText().toString(), edtvalidate.getText()
							.toString(),validateType), "GetValidation", RegisterActivity.this);
			verification.execute();
			break;
		case R.id.tyinsi:
			// The same intent field is reused for both clause links. Only its "type" extra
			// differs: "1" for the tyinsi view and "2" for the txieyi view.
			intent.setClass(RegisterActivity.this, ClauseActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);

			break;
		case R.id.txieyi:
			intent.setClass(RegisterActivity.this, ClauseActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);

			break;
		}
	}

	@Override
	public void onFailure() {
		CommonUtil.showToast(RegisterActivity.this, "网络异常");
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if (result.action.equals("GetValidation")) {
			// A "200" reply in registration mode opens the next step and passes the phone number.
			// In mode "3" it only shows a toast, and any other code is ignored.
			if ("200".equals(result.msg) &&validateType.equals("1")) {
				CommonUtil.showToast(RegisterActivity.this, "验证成功");
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, RegisterNextActivity.class);
				intent.putExtra("phonenum", edtphone.getText().toString());
				startActivity(intent);
			}else if("200".equals(result.msg) && validateType.equals("3")){
				CommonUtil.showToast(RegisterActivity.this, "验证成功");
			}
		} else {
			// Every reply that is not "GetValidation" is treated as a code-sent reply. Its text is
			// shown, the button is disabled and the countdown starts. time is reset after posting,
			// but the first tick runs a second later and so still sees 60.
			String res = (String) result.result;
			CommonUtil.showToast(RegisterActivity.this, res);
			huoqu.setClickable(false);
			handler.postDelayed(runnable, 1000);
			time = 60;
		}
	}

	private Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Each tick decrements before drawing, so a countdown from 60 shows 59 down to 0 over
			// 60 ticks. At 0 it stops rescheduling and re-enables the button.
			time--;
			huoqu.setText(time + "秒后重新获取");
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else if (time == 0) {
				huoqu.setText("获取验证码");
				huoqu.setClickable(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removes any pending tick so the runnable cannot touch the button after the activity is
		// destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		YztApplication.context = this;
		super.onResume();
	}
}
