/*
 * Second registration step. It takes the phone number passed in the "phoneNo" extra and collects a
 * password, a name and a sex choice. It posts them as a "userRegion" request with id 111. onClick
 * validates the fields in a fixed order and stops at the first failure with a toast.
 * onHttpRequestResult handles the server reply: on success it stores the returned uid, marks the
 * user as unverified and moves on to UploadPicture, reusing the incoming intent so its extras
 * travel along.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserRegion;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下一步设置密码，姓名，性别
 */
public class DdRegisterNextActivity extends DdBaseActivity implements View.OnClickListener {
	
	private EditText edtphonenum,password,surname;
	private ImageView man,woman;
	private LinearLayout llMan,llWoman;
	private Button register;
	private String phonenum,deviceId;
	private ImageButton back;
	/**
	 * Holds the launching intent. It is later reused to start UploadPicture, so the extras it
	 * arrived with, such as phoneNo, are forwarded along with the new ones.
	 */
	private Intent intent;
	/**
	 * Sex code sent to the server: 1 after a tap on the man row, 2 after the woman row. It stays 1
	 * if the user never taps either.
	 */
	private Integer sextype=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.dd_registernext);
		initTitle("创建账号");
		intent = new Intent();
		intent=getIntent();
		// Null if the extra is missing. setText then leaves the field empty, and the phone check
		// in onClick stops the registration.
		phonenum=intent.getStringExtra("phoneNo");
		initView();
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
	}

	private void initView() {
		edtphonenum= (EditText) findViewById(R.id.et_phonenum);
		edtphonenum.setText(phonenum);
		// The field is read-only, so the number sent is always the one passed in and cannot be
		// edited here.
		edtphonenum.setEnabled(false);
		password= (EditText) findViewById(R.id.et_password);
		surname= (EditText) findViewById(R.id.et_surname);
		man=(ImageView) findViewById(R.id.iv_man);
		woman=(ImageView) findViewById(R.id.iv_woman);
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		register= (Button) findViewById(R.id.registerbtn);
		register.setOnClickListener(this);
		llMan=(LinearLayout) findViewById(R.id.ll_man);
		llMan.setOnClickListener(this);
		llWoman=(LinearLayout) findViewById(R.id.ll_woman);
		llWoman.setOnClickListener(this);
		findViewById(R.id.tv_xieyi).setOnClickListener(this);
		findViewById(R.id.tv_hecheng).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ll_man:
			man.setImageResource(R.drawable.dd_choose);
			woman.setImageResource(R.drawable.dd_no_choose);
			sextype=1;
			break;
		case R.id.ll_woman:
			man.setImageResource(R.drawable.dd_no_choose);
			woman.setImageResource(R.drawable.dd_choose);
			sextype=2;
			break;
		case R.id.registerbtn:
			String phoneNum = edtphonenum.getText().toString();
			String passWord = password.getText().toString();
			String pName = surname.getText().toString();
			
			// Checks the text field, which mirrors phonenum. For example, a launch without
			// "phoneNo" leaves it empty and stops here.
			if(TextUtils.isEmpty(phoneNum)){
				ToastUtil.shortToast(context, "请输入手机号码");
				return;
			}
			//判断密码为字母或数字（6-16位）
			if(TextUtils.isEmpty(passWord)){
				ToastUtil.shortToast(context, "请输入密码");
				return;
			}
			//密码必须是字母或数字
			if(!matching(passWord)){
				ToastUtil.shortToast(context, "请输入6—16位数字或大小写字母为密码");
				return ;
			}
			//判断姓名
			if(TextUtils.isEmpty(pName)){
				ToastUtil.shortToast(context, "请输入姓氏");
				return;
			}
			//判断姓名
			if(!match(pName)){
				ToastUtil.shortToast(context, "您输入的昵称不符合要求");
				return;
			}
			
			showProgressDialog("正在注册...");
			// The password is hashed with MD5 before it goes into the request, and the sex code
			// comes from the last row tapped.
			UserRegion userRegion=new UserRegion(phonenum,MD5.getMd5Value(passWord),pName,sextype,2);
			RequestNetBaseBean requestNetBaseBean=new RequestNetBaseBean("","userRegion",userRegion);
			// Request id 111 is the value onHttpRequestResult checks before treating a 200 reply
			// as a finished registration.
			httpRequestByPost(requestNetBaseBean,111);
			
			
			break;
			
		case R.id.tv_xieyi:
			Intent intent = new Intent(DdRegisterNextActivity.this, DdPrivacy.class);
			startActivity(intent);
			break;
		case R.id.tv_hecheng:
			Intent intent2 = new Intent(DdRegisterNextActivity.this, DdDeal.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/**
	 * 正则表达式匹配密码。数字和大小写字母
	 * @param input  输入数字或字母密码
	 * @return 返回true为匹配
	 */
	private boolean matching(String input){
		 // Matches the whole string: 6 to 16 characters, each a letter, digit or underscore. For
		 // example, 16 digits pass, while 17 digits or any space fail.
		 String regEx = "^[a-zA-Z0-9_]{6,16}$";
	        Pattern pattern = Pattern.compile(regEx);
	        Matcher matcher = pattern.matcher(input);
	        boolean b = matcher.matches();
	        return b;
	}
	
	
	private boolean match(String string) {
		String pat = "^[\u4e00-\u9fa5a-zA-Z0-9~!/@#$%^&*()-_=+\\|[{}];:'\",<.>/?]+$";
		Pattern pattern = Pattern.compile(pat);
	    Matcher matcher = pattern.matcher(string);
	    boolean boo = matcher.matches();
	    return boo;
	}
	
	@Override
	protected void onHttpRequestErr() {
		super.onHttpRequestErr();
		// Closes the progress dialog that the register button opened, so the error toast is not
		// hidden behind it.
		if(pDialog.isShowing())
			pDialog.dismiss();
		ToastUtil.shortToast(context, "网络异常");
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		if(pDialog.isShowing())
			pDialog.dismiss();
		JSONObject jsonObject=JSON.parseObject(response);
		int resCode=jsonObject.getIntValue("responseCode");
		// A 201 reply only shows a toast and leaves this screen open so the user can go back.
		if(resCode == 201){
			ToastUtil.shortToast(context, "你的手机已经注册");
		}
		if(resCode == 200 && requestId == 111){
			ToastUtil.shortToast(context, "注册成功");
			JSONObject ResBody=jsonObject.getJSONObject("responseBody");
			// Stores the new uid under "UID" in userInfoPreferences. DdSetPwd later reads that
			// same key for its request. commit writes synchronously before the next screen starts.
			SharedPreferences.Editor editor=userInfoPreferences.edit();
			editor.putString("UID", ResBody.getString("uid"));
			editor.commit();
			LoginUser loginUser = new LoginUser();
			// Status "0" is the not-certified value in DdSignInActivity's list, so that page will
			// offer driver certification.
			loginUser.setVstatus("0");
			loginUser.setLoginId(ResBody.getString("uid"));
			UserUtil.setLoginUser(loginUser);
			intent.putExtra("phonenum",edtphonenum.getText().toString());
			// Forwards the password as typed, not the MD5 hash that was sent to the server.
			intent.putExtra("password", password.getText().toString());
			intent.putExtra("surname", surname.getText().toString());
			intent.putExtra("userId", ResBody.getString("uid"));
			intent.setClass(this, UploadPicture.class);
			startActivity(intent);
			// Removes this step from the back stack, so going back from UploadPicture does not
			// return to the registration form.
			finish();
			
		}
	}
	
}
