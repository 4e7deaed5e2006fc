/*
 * Driver sign-in page. On create it reads the cached LoginUser and picks a path by its vstatus.
 * Users under review or not certified get a disabled page and a dialog. Certified drivers ("2")
 * trigger a "getisAttendActivity" request (id 111), and its reply sets the page to signed or not
 * signed. The signIn popup offers four shortcuts; each sets Constants.UserType to "1", opens an
 * order screen and closes this page.
 */
package com.dradevik.dddc.ddactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddbean.LoginUser;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到页面
 * 
 */
public class DdSignInActivity extends DdBaseActivity implements View.OnClickListener {

	private Button btn_sign_in;
	private TextView tv_sign_in;
	/**
	 * Page states for selectPageDispaly. NO_SIGN_IN enables the button. SIGN_IN and NO_ATTESTATION
	 * both disable it and differ only in label and colors.
	 */
	private final static int SIGN_IN = 1;
	private final static int NO_SIGN_IN = 0;
	private final static int NO_ATTESTATION = 2;
	private LoginUser loginUser;
	private RelativeLayout qiandao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_sign_in);
		initTitle("签到");
		initView();
		loginUser = UserUtil.getLoginUser();
		// With no cached user, no status branch runs and the page keeps its layout defaults.
		if (loginUser != null) {
			String vstatus = loginUser.getVstatus();
			swtichVstatus(vstatus);
		}
	}

	private void initView() {
		tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
		btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
		qiandao = (RelativeLayout) findViewById(R.id.rl_qiandao);
	}

	/**
	 * 判断用户认证状态
	 * 
	 * @param vstatus
	 *            0未认证1司机审核中,2司机通过， 3.司机认证失败，4.审司机核成功后是否替换
	 */
	private void swtichVstatus(String vstatus) {
		// Status "1" or "4" disables the page and shows a notice. Both dialog callbacks are empty,
		// so the user stays on the page.
		if ("1".equals(vstatus) || "4".equals(vstatus)) {
			selectPageDispaly(NO_ATTESTATION);
			Tool.showConfirmDialog(DdSignInActivity.this,
					"您的车主认证正在审核中!", "知道了",
					new DialogCustomListener() {
						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {

						}
					});
		} else if ("2".equals(vstatus)) {
			showProgressDialogIsCanceledOnTouchOutside("正在获取签到状态信息。。。",false);
			updateSignInInfo();
		} else {
			selectPageDispaly(NO_ATTESTATION);
			Tool.showDialog(DdSignInActivity.this, "认证成为车主才能签到哦!", "再想想", "去认证",
					new DialogCustomListener() {
						@Override
						public void confirm() {
						}
						@Override
						public void cancel() {
								Intent intent = new Intent(context,DriverCertification.class);
								intent.putExtra("userId", UserUtil.getLoginUser().getLoginId());
								startActivity(intent);
								finish();
						}
					});
		}
	}

	/**
	 * 获取签到状态数据
	 */
	private void updateSignInInfo() {
		showProgressDialog("正在获取签到信息...");
		Map<String, Object> map = new HashMap<String, Object>();
		// This is reached only from the "2" branch, which already required a non-null login user.
		map.put("userId", UserUtil.getLoginUser().getLoginId());
		httpRequestByPost(map, "getisAttendActivity", 111);
	}

	/**
	 * 签到宣传弹窗
	 * 
	 * @param view
	 */
	public void signIn(View view) {
		Dialog dialog = new AlertDialog.Builder(this).create();
		View mView = LayoutInflater.from(this).inflate(
				R.layout.sign_in_dialog, null, false);
		dialog.setCanceledOnTouchOutside(true);
		// The content view is set after show(), because an AlertDialog builds its own layout when
		// first shown and would replace a view set earlier.
		dialog.show();
		dialog.setContentView(mView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width and bottom gravity are applied to the shown window, which turns the dialog into a
		// full-width sheet at the bottom of the screen.
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		mView.findViewById(R.id.rl_send_order).setOnClickListener(this);
		mView.findViewById(R.id.rl_company).setOnClickListener(this);
		mView.findViewById(R.id.rl_home).setOnClickListener(this);
		mView.findViewById(R.id.rl_near).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_send_order: // 发布订单
			intent = new Intent(DdSignInActivity.this, DdSendOrder.class);
			break;
		case R.id.rl_company: // 抢单列表 -- 顺路公司
			intent = new Intent(DdSignInActivity.this, DdGrabOrder.class);
			// screenCondition tells DdGrabOrder which list to show: "1" company, "2" home, "3"
			// nearby.
			intent.putExtra("screenCondition", "1");
			break;
		case R.id.rl_home: // 家
			intent = new Intent(DdSignInActivity.this, DdGrabOrder.class);
			intent.putExtra("screenCondition", "2");
			break;
		case R.id.rl_near: // 附近
			intent = new Intent(DdSignInActivity.this, DdGrabOrder.class);
			intent.putExtra("screenCondition", "3");
			break;
		default:
			break;
		}
		// UserType changes only when one of the four popup rows was tapped. Any other id leaves it
		// unchanged and keeps this page open.
		if (intent != null) {
			Constants.UserType = "1";
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 切换显示
	 * 
	 * @param type
	 */
	public void selectPageDispaly(int type) {
		if (type == NO_SIGN_IN) {
			btn_sign_in.setEnabled(true);
			btn_sign_in.setBackgroundResource(R.drawable.btn_qiandao_yellow);
			btn_sign_in.setTextColor(getResources().getColor(
					R.color.sign_in_text_black));
			tv_sign_in.setTextColor(getResources().getColor(
					R.color.sign_in_text_gray));
			tv_sign_in.setBackgroundColor(getResources().getColor(
					R.color.sign_in_gray));
		} else {
			btn_sign_in.setEnabled(false);
			btn_sign_in.setBackgroundResource(R.drawable.btn_qiandao_gray);
			btn_sign_in.setTextColor(getResources().getColor(
					R.color.sign_in_text_gray));
			tv_sign_in.setTextColor(getResources().getColor(
					type == SIGN_IN ? R.color.sign_in_text_black
							: R.color.sign_in_text_gray));
			// Only reached for SIGN_IN or NO_ATTESTATION, so the label reads "已签到" for the first
			// and "未签到" for the second.
			tv_sign_in.setText(type == SIGN_IN ? "已签到" : "未签到");
			tv_sign_in.setBackgroundColor(getResources().getColor(
					type == SIGN_IN ? R.color.sign_in_yellow
							: R.color.sign_in_gray));
		}
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		int status = 0;
		if(jsonObject.getIntValue("responseCode") == 200){
			switch (requestId) {
			case 111: // 获取签到数据
				// A status of 2 means signed in. Any other value shows NO_SIGN_IN, including 0
				// from getIntValue when the field is missing.
				status = jsonObject.getJSONObject("responseBody").getIntValue("status");
				Tool.dingdingLog(""+status);
				if(status == 2){
					selectPageDispaly(SIGN_IN);
				}else{
					selectPageDispaly(NO_SIGN_IN);
				}
				break;
				
			default:
				break;
			}
		}else{
			// Any non-200 reply shows the server's responseMessage, whatever the request id.
			ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
		}

	}

}
