/*
 * Settings screen with links to three static pages and a logout button. Logout needs confirmation
 * in a dialog, and a confirmed logout posts a "userLogout" request tagged with id 111. When the
 * server replies with code 200, onHttpRequestResult tears down the session and goes to the login
 * screen.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.UserLogout;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

public class AddresssSet extends DdBaseActivity implements View.OnClickListener {
	/**
	 * Reused by every click branch and by the logout result handler.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_set);
		initTitle("设置");
		initView();
	}

	private void initView() {
		findViewById(R.id.bt_zhuxiao).setOnClickListener(this);
		findViewById(R.id.tv_gonglue).setOnClickListener(this);
		findViewById(R.id.tv_guanyu).setOnClickListener(this);
		findViewById(R.id.tv_falv).setOnClickListener(this);

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_falv:
			intent = new Intent(AddresssSet.this, DdLawClause.class);
			startActivity(intent);
			break;
		case R.id.tv_gonglue:
			intent = new Intent(AddresssSet.this, DdLiftStrategy.class);
			startActivity(intent);
			break;
		case R.id.tv_guanyu:
			intent = new Intent(AddresssSet.this, GuanyuWomenActivity.class);
			startActivity(intent);
			break;

		case R.id.bt_zhuxiao:
			// The request is sent only from confirm; cancel does nothing.
			Tool.showDialog(context, "是否注销用户，退出叮叮搭车？", new DialogCustomListener() {
				@Override
				public void confirm() {
					showProgressDialog("正在注销应用，请稍后····");
					UserLogout userLogout = new UserLogout(UserUtil.getLoginUser().getLoginId());
					RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "userLogout", userLogout);
					// The id 111 is what onHttpRequestResult matches to run the logout steps.
					httpRequestByPost(requestNetBaseBean,111);// 注销
				}

				@Override
				public void cancel() {
				}
			});
			
			break;
		}
	}


	@Override
	public void setIsChange() {// 修改证件照片是否有做修改，若有 相关页面跳转需要请求网络
		SharedPreferences.Editor editor = userInfoPreferences.edit();
		editor.putBoolean("xszImageIsChange", false);
		editor.putBoolean("jszImageIsChange", false);
		editor.putBoolean("vehicleImageIsChange", false);
		editor.commit();
	}

	/**
	 * Any responseCode other than 200 shows the server's responseMessage, whatever the request id.
	 */
	@Override
	protected void onHttpRequestResult(String result, int requestId) {
		super.onHttpRequestResult(result, requestId);
		com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
		int responseCode = jsonObject.getIntValue("responseCode");
		if (responseCode == 200) {
			// Stops location tracking, clears the logged-in user, resets the image flags and the
			// head-load counter, then closes every tracked activity before opening the login
			// screen. Pending push notifications are cleared last.
			if (111 == requestId) {//注销
				ToastUtil.shortToast(context, "您已注销应用");
				Tool.stopPositionService(context);//停止定位
				UserUtil.setLoginUser(null);// 注销后，用户登录状态设为null
				setIsChange();
				Constants.headIsLoad=0;
				YztApplication.getInstance().killAllActivity();
				intent = new Intent(AddresssSet.this,DdLoginNew.class);
				startActivity(intent);
				JPushInterface.clearAllNotifications(context);
			}
		} else {
			ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
		}
	}
}
