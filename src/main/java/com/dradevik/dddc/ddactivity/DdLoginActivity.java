/*
 * Validates a phone number and password and posts a "userLogin" request tagged 111. On a 200 reply
 * it stores the returned user in UserUtil and in shared preferences, opens DdMainActivity and
 * loads push messages. Login starts from the button or from Enter on the password field, and both
 * paths run the same checks in the same order. Register and forgot-password open their own screens
 * through a single reused Intent field. onBack returns to DdMainActivity.
 */
package com.dradevik.dddc.ddactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.LoginReq;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.JpushUtil;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class DdLoginActivity extends DdBaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton back;
	private EditText accountedit, password;
	private TextView register, forgetPwd;
	private Button btnlogin;
	private SharedPreferences sp2;
	private Intent intent;
	private String userName, pwd;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_login);
		initTitle("用户登录");
		sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);
		intent = new Intent();
		init();
	}

	private void init() {
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		register = (TextView) findViewById(R.id.tv_register);
		register.setOnClickListener(this);
		btnlogin = (Button) findViewById(R.id.loginbtn);
		btnlogin.setOnClickListener(this);
		forgetPwd = (TextView) findViewById(R.id.textpassword);
		forgetPwd.setOnClickListener(this);
		accountedit = (EditText) findViewById(R.id.accountedit);
		password = (EditText) findViewById(R.id.password);
		// Pressing Enter in the password field submits the login without tapping the button.
		password.setOnKeyListener(onKey);
	}
	
	@Override
	public void onBack() {
		// Opens DdMainActivity before the base back handling runs, so leaving login by back lands
		// on the main screen.
		startActivity(new Intent(context,DdMainActivity.class));
		super.onBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register: // 注册
			intent.setClass(DdLoginActivity.this, DdRegisterActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.textpassword: // 忘记密码
			intent.setClass(DdLoginActivity.this, FindPassword.class);
			startActivity(intent);
			break;
		case R.id.loginbtn: // 登陆
			// The keyboard is hidden first, whatever the validation outcome.
			Tool.forceHidenSoftKeyboad(this);
			userName = accountedit.getText().toString().trim();
			pwd = password.getText().toString().trim();
			// Checks run in order: empty phone, then empty password, then phone format. Each
			// failure shows a toast and sends nothing.
			if (TextUtils.isEmpty(userName)) {
				ToastUtil.shortToast(context,"请输入手机号码");
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				ToastUtil.shortToast(context, "请输入密码");
				break;
			}
			// The phone must be 11 digits: 1, then 3–9, then nine more digits. For example,
			// 13912345678 passes, 12912345678 fails at the second digit, and a 10-digit number
			// fails on length. The input is trimmed beforehand, so surrounding spaces do not cause
			// a failure.
			String pat = "^1[3-9][0-9]{9}$";
			Pattern p = Pattern.compile(pat);
			Matcher mather = p.matcher(userName);
			if (mather.matches()) {
				showProgressDialog("正在登录，请稍后...");
				// Sends the MD5.getMd5Value of the trimmed password together with the value from
				// Tool.getIMEI. Request id 111 is what onHttpRequestResult matches to handle the
				// reply.
				LoginReq loginReq=new LoginReq(userName, MD5.getMd5Value(pwd), "2", "", Tool.getIMEI(context));
				RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "userLogin", loginReq);
				httpRequestByPost(requestNetBaseBean, 111);
			} else {
				ToastUtil.shortToast(context, "请输入正确的手机号");
			}
			break;

		// Only finishes; unlike onBack, it does not start DdMainActivity.
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onHttpRequestErr() {
		super.onHttpRequestErr();
		ToastUtil.shortToast(context, "网络异常");
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		// Any responseCode other than 200 shows the server's responseMessage. A 200 reply with
		// another request id does nothing here.
		JSONObject jsonObject = JSON.parseObject(response);
		if (jsonObject.getIntValue("responseCode")== 200) {
			if(requestId == 111){
				JSONObject object=jsonObject.getJSONObject("responseBody");
				LoginUser loginUser=JSON.parseObject(object.toJSONString(), LoginUser.class);					
				UserUtil.setLoginUser(loginUser);
				// Writes into the inherited userInfoPreferences, not sp2. Several values are
				// stored under two or three keys (loginId/UID, userRole/UserType,
				// nickName/NickName, tellphone/TelNo/username, age/Age, sex/Gender,
				// userAvatar/UserAvatar, vstatus/driverStatus), so code reading any of those keys
				// gets the same value.
				SharedPreferences.Editor editor = userInfoPreferences.edit();
				editor.putString("loginId", loginUser.getLoginId());
				editor.putString("UID", loginUser.getLoginId());
				editor.putString("userRole", loginUser.getUserRole());
				editor.putString("UserType", loginUser.getUserRole());				
				editor.putString("isDeposit",loginUser.getIsDeposit());
				editor.putString("nickName", loginUser.getNickName());
				editor.putString("NickName",loginUser.getNickName());
				editor.putString("tellphone", loginUser.getTellphone());
				editor.putString("TelNo", loginUser.getTellphone());
				editor.putString("username", loginUser.getTellphone());
				editor.putString("age", loginUser.getAge());
				editor.putString("Age", loginUser.getAge());
				editor.putString("sex", loginUser.getSex());		
				editor.putString("Gender", loginUser.getSex());
				editor.putString("occupation", loginUser.getOccupation());
				editor.putString("origin", loginUser.getOrigin());
				editor.putString("userAvatar", loginUser.getUserAvatar());
				editor.putString("UserAvatar", loginUser.getUserAvatar());
				editor.putString("homeAddress", loginUser.getHomeAddress());
				editor.putString("homeLongitude", loginUser.getHomeLongitude());
				editor.putString("homeLatitude", loginUser.getHomeLatitude());
				editor.putString("companyAddress", loginUser.getCompanyAddress());
				editor.putString("companyLongitude",loginUser.getCompanyLongitude());
				editor.putString("companyLatitude",loginUser.getCompanyLatitude());
				editor.putString("startworkTime", loginUser.getStartworkTime());
				editor.putString("endworkTime", loginUser.getEndworkTime());
				editor.putString("lisencePlate", loginUser.getLisencePlate());
				editor.putString("vstatus", loginUser.getVstatus());
				editor.putString("driverStatus", loginUser.getVstatus());
				editor.putString("vehicleType", loginUser.getVehicleType());
				editor.putString("vehicleModel", loginUser.getVehicleModel());
				editor.putString("vehicleColor", loginUser.getVehicleColor());
				editor.putString("xszImage", loginUser.getXszImage());
				editor.putString("jszImage", loginUser.getJszImage());
				editor.putString("vehicleImage", loginUser.getVehicleImage());
				editor.putString("xszDescription", loginUser.getXszDescription());
				editor.putString("jszDescription", loginUser.getJszDescription());
				editor.putString("vehicleDescription", loginUser.getVehicleDescription());
				editor.putString("description", loginUser.getDescription());
				editor.putString("aliasId", loginUser.getAliasId());
				editor.putString("userTabloidAvatar", loginUser.getUserTabloidAvatar());
				// commit writes synchronously, so the values are saved before DdMainActivity is
				// started.
				editor.commit();
				startIntent(this, DdMainActivity.class);
				JpushUtil.loadPullMessage(context);
			}
		} else {
			ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean rsult = false;
			if (KeyEvent.KEYCODE_ENTER == keyCode) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive() && event.getAction() == KeyEvent.ACTION_DOWN) {
					imm.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
					userName = accountedit.getText().toString().trim();
					pwd = password.getText().toString().trim();
					if (TextUtils.isEmpty(userName)) {
						ToastUtil.shortToast(context,"请输入手机号码");
					} else if (TextUtils.isEmpty(pwd)) {
						ToastUtil.shortToast(context, "请输入密码");
					} else if (!Pattern.matches("^1[3-9][0-9]{9}$", userName)) {
						ToastUtil.shortToast(context, "请输入正确的手机号");
					} else {
						showProgressDialog("正在登录，请稍后...");
						LoginReq loginReq=new LoginReq(userName, MD5.getMd5Value(pwd), "2", "", Tool.getIMEI(context));
						RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "userLogin", loginReq);
						httpRequestByPost(requestNetBaseBean, 111);
					}
				}
				rsult = true;
			}
			return rsult;
		}
	};

	
	
}
