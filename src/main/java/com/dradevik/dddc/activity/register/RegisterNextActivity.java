/*
 * Collects the second stage of registration: name, password, sex and role. It submits them through
 * RegisterNextServer together with the phone number from the previous screen and some device
 * descriptors. The radio listeners keep drivertype and sextype current, and the next button
 * validates input, shows a progress dialog and sends the request. onResult closes the dialog. On
 * success it opens CarConfirmActivity for drivertype "1" or ConfirmActivity otherwise, passing the
 * entered credentials and the returned user id.
 */
package com.dradevik.dddc.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.BasicActivity;
import com.dradevik.dddc.activity.CarConfirmActivity;
import com.dradevik.dddc.activity.ConfirmActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.RegisterNextServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;

/**
 * 注册详细信息界面类
 */
public class RegisterNextActivity extends BasicActivity implements
		BaseDataService.DataServiceResponder {
	private TextView texttitle;
	private ImageButton btnback;
	private Button btnnext;
	private EditText edtname, edtpassword;
	private RadioGroup sexradioGroup, typeradioGroup;
	private RadioButton nanradbtn, nvradbtn, drvierradbtn, personradbtn;
	private ProgressDialog progressDialog;
	private Intent intent;
	/** 1:车主 2：乘客 */
	private String drivertype = "2";
	/** 1:男 2：女 */
	private String sextype = "1";
	/**
	 * Taken from the "phonenum" extra, which the previous screen sets after the code is verified.
	 */
	private String phonenum;
	/**
	 * uben and udmn are filled in onCreate and read only when the form is submitted. Example
	 * values look like "android" + release and brand + " " + model.
	 */
	private String uben = null;
	private String udmn = null;
	private String deviceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		initWindow();
		setContentView(R.layout.registernext);
		intent = new Intent();
		// The launching intent is kept and later reused as the outgoing intent in onResult. The
		// next screen therefore also receives every extra this screen was started with.
		intent = getIntent();
		init();
		phonenum = intent.getStringExtra("phonenum");
		uben = "android" + Build.VERSION.RELEASE;
		udmn = Build.BRAND + " " + Build.MODEL;
		// The platform's ANDROID_ID string for this device is sent with the registration.
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private void init() {
		texttitle = (TextView) findViewById(R.id.tv_title);
		texttitle.setText("详细信息");
		btnback = (ImageButton) findViewById(R.id.ib_back);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edtname = (EditText) findViewById(R.id.textname);
		edtpassword = (EditText) findViewById(R.id.textpassword);
		sexradioGroup = (RadioGroup) findViewById(R.id.radiosex);
		typeradioGroup = (RadioGroup) findViewById(R.id.rgtype);
		drvierradbtn = (RadioButton) findViewById(R.id.radioButton1);
		personradbtn = (RadioButton) findViewById(R.id.radioButton2);
		nanradbtn = (RadioButton) findViewById(R.id.radionan);
		nvradbtn = (RadioButton) findViewById(R.id.radionv);
		btnnext = (Button) findViewById(R.id.btnnext);

		// 类别选择

		typeradioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// If the user never changes a selection, the field defaults stay:
						// drivertype "2" and sextype "1".
						switch (checkedId) {
						case R.id.radioButton1:
							drivertype = "1";
							break;
						case R.id.radioButton2:
							drivertype = "2";
							break;
						}
					}
				});

		// 性别选择

		sexradioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radionan:
							sextype = "1";
							break;
						case R.id.radionv:
							sextype = "2";
							break;
						}
					}
				});

		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = edtname.getText().toString();
				String password = edtpassword.getText().toString();
				// Name is checked before password, and only an exactly empty string is rejected.
				// Input made only of spaces passes both checks.
				if ("".equals(name)) {
					CommonUtil.showToast(RegisterNextActivity.this, "请输入姓名");
				} else {
					if ("".equals(password)) {
						CommonUtil.showToast(RegisterNextActivity.this, "请输入密码");
					} else {
						// The dialog is shown before the request starts. onFailure and onResult
						// both dismiss it.
						progressDialog = CommonUtil.myProgressDialog(
								RegisterNextActivity.this, "请稍等....");
						progressDialog.show();
						RegisterNextServer register = new RegisterNextServer(
								RegisterNextActivity.this,
								RegisterNextActivity.this,
								XmlUtil.registernext(phonenum, name, password,
										sextype, drivertype, uben, udmn,
										deviceId, "nativedeviceid", "imei"),
								"Register");
						register.execute();
					}
				}
			}
		});

	}

	@Override
	public void onFailure() {
		progressDialog.dismiss();
		CommonUtil.showToast(RegisterNextActivity.this, "网络异常");
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		progressDialog.dismiss();
		// "432" means failure and "200" means success. Any other code gets the same toast as a
		// network error.
		if ("432".equals(result.msg)) {
			CommonUtil.showToast(RegisterNextActivity.this, "注册失败");
		} else if ("200".equals(result.msg)) { 
			CommonUtil.showToast(RegisterNextActivity.this, "注册成功");
			// On success, the reply payload is the new user id as a String.
			String uid = (String) result.result;
			// Only the driver branch also puts phonenum, although the reused intent already
			// carries it from the launch.
			if ("1".equals(drivertype)) {
				intent.putExtra("username", edtname.getText().toString());
				intent.putExtra("password", edtpassword.getText().toString());
			    intent.putExtra("userId", uid);
			    intent.putExtra("phonenum",phonenum);
				intent.setClass(RegisterNextActivity.this,
						CarConfirmActivity.class);
			} else {
				intent.putExtra("username", edtname.getText().toString());
				intent.putExtra("password", edtpassword.getText().toString());
			    intent.putExtra("userId", uid);
				intent.setClass(RegisterNextActivity.this, ConfirmActivity.class);
			}
			startActivity(intent);
			// Finishing removes this form from the back stack, so Back does not return to it after
			// registration.
			finish();
		} else {
			CommonUtil.showToast(RegisterNextActivity.this, "网络异常");
		}
	}

	@Override
	protected void onResume() {
		YztApplication.context = this;
		super.onResume();
	}
}
