/*
 * Login screen that sends the typed phone number and password as a "Login" request through
 * LoginService, either from the login button or the Enter key in the password field. On a "200"
 * reply it stores the credentials in the UserInfo singleton, writes the user name to two
 * preference stores, opens DdMainActivity and finishes. The other links open FindPassword and
 * RegisterActivity through one shared Intent field reused with setClass.
 */
package com.dradevik.dddc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.activity.register.RegisterActivity;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.FindPassword;
import com.dradevik.dddc.server.JpushUploadService;
import com.dradevik.dddc.server.LoginService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.UserInfo;

public class LoginActivity extends BasicActivity implements View.OnClickListener, BaseDataService.DataServiceResponder {
	private TextView forgetPwd;//忘记密码
    private EditText accountedit;//输入手机号
    private EditText password;//输入密码
    private Button btnlogin;//登录
    private TextView nonumber;//没有账号
    private String userName;
    private String pwd;
    /**
     * Single Intent reused for every navigation; extras put on it remain for later launches.
     */
    private Intent intent;
    private static final String TAG = "LoginActivity";
    /**
     * Separate "userInfo" preference file, written alongside the inherited sp store after a
     * successful login.
     */
    private SharedPreferences sp2;
    
    
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.login);
		sp2 = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		intent = new Intent();
		init();
	}
    
    private void init(){
    	forgetPwd = (TextView) findViewById(R.id.textpassword);
    	forgetPwd.setOnClickListener(this);
    	nonumber = (TextView) findViewById(R.id.textnonumber);
    	accountedit = (EditText) findViewById(R.id.accountedit);
    	password = (EditText) findViewById(R.id.password);
    	btnlogin = (Button) findViewById(R.id.loginbtn);
    	btnlogin.setOnClickListener(this);
    	nonumber.setOnClickListener(this);
    	password.setOnKeyListener(onKey);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textpassword:
			intent.setClass(this,FindPassword.class);
        	startActivity(intent);
        	break;
		case R.id.loginbtn:
			 // Both fields are trimmed before sending, so surrounding spaces never reach the login
			 // request.
			 userName = accountedit.getText().toString().trim();
		  	 pwd =password.getText().toString().trim();
		  	 new LoginService(this, this,XmlUtil.login(userName, pwd), "Login").execute();
			break;
		case R.id.textnonumber:
			intent.setClass(this,RegisterActivity.class);
			// Because the intent is shared, this flag also stays on later FindPassword launches
			// from this screen.
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onFailure() {
		
		
	}
	@Override
	protected void onResume() {
		YztApplication.context = this;
		super.onResume();
	}

	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if("Login".equals(result.action)){
			if("200".equals(result.msg)){
			    CommonUtil.showToast(this, "登入成功");
			    // The password and user name held here are those read at the last send, as
			    // onResult reads the fields, not the edit boxes.
			    UserInfo.sharedUserInfo().pwd = pwd;
			    UserInfo.sharedUserInfo().userName = userName;
			    SharedPreferences.Editor editor = sp.edit();
			    // The user name is saved under "username" in sp and under "userName" in sp2; the
			    // two keys differ in case.
			    editor.putString("username", userName);
			    editor.commit();
			    SharedPreferences.Editor editor2 = sp2.edit();
			    editor2.putString("userName", userName);
			    editor2.commit();
			    // finish() after starting the main screen removes login from the back stack.
			    startIntent(this, DdMainActivity.class);
			    finish();
			}else {
				CommonUtil.showToast(this, "输入的手机号或密码不正确");
			}
		}else if("SendPushToken".equals(result.action)){
			
		}
		
	}
	
	/**
	 * 设置监听
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Consumes every Enter event, both down and up, so the field never handles Enter
			// itself; the login request is sent only on the down event while the input method is
			// active.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (event.getAction() == KeyEvent.ACTION_DOWN && imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
					userName = accountedit.getText().toString().trim();
				  	pwd = password.getText().toString().trim();
				  	new LoginService(LoginActivity.this,
							LoginActivity.this, XmlUtil.login(userName,
									pwd), "Login").execute();
				}
				return true;
			}
			return false;
		}
	};

	private void uploadJpush() {
		// Sends YztApplication.registrationID as a "SendPushToken" request, with this activity as
		// responder.
		String xml = XmlUtil.jpushUpload(YztApplication.registrationID);
		JpushUploadService server = new JpushUploadService(this, xml,
				"SendPushToken", this);
		server.execute();
	}

}
