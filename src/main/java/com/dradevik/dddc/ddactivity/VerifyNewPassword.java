/*
 * Sets a new password for the phone number passed in the starting Intent as phoneNo. On confirm,
 * both fields must hold the same text and the first must pass the 6 to 16 character rule. Only
 * then is the MD5 of the password posted as a backPassword request with id 111. A 200 reply to
 * that id opens DdLoginActivity, and any other code shows the message RequestErrUtil gives for it.
 * Pressing Enter in either field only hides the soft keyboard.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.FindPassword;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 确认新密码
 */
public class VerifyNewPassword extends DdBaseActivity implements
		View.OnClickListener {
	private ImageButton back;
	private Button confirm;
	private EditText etPhone, etPwd;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initTitle("确认新密码");
		initViews();
	}

	private void initViews() {
		// 确认按钮
		confirm = (Button) findViewById(R.id.ib_confirm);
		confirm.setOnClickListener(this);
		// 新密码
		etPhone = (EditText) findViewById(R.id.et_phone);
		// Despite its name, etPhone holds the new password. Both fields share the same onKey
		// listener.
		etPhone.setOnKeyListener(onKey);
		// 确认密码
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwd.setOnKeyListener(onKey);
		// 返回按钮
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);

	}

	/**
	 * 键盘监控
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			boolean flag = false;
			// Because event.getAction() is not checked, this runs on both the down and the up
			// event of Enter.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Returning true consumes Enter, so the field gets no newline. All other keys
				// return false and are handled as usual.
				flag = true;
				InputMethodManager imm = (InputMethodManager) view
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
			}
			return flag;
		}
	};

	/**
	 * 抖动
	 */
	private void shake(EditText editText) {
		editText.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.shake));
	}

	/**
	 * 密码验证
	 */
	private boolean matching(String pwd) {
		// The whole string must match. For example, abc_12 passes, while abc12 (5 characters),
		// abc-123 and the empty string all fail.
		String regEx = "^[a-zA-Z0-9_]{6,16}$";// 6-16位字母、数字或下划线
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(pwd);
		boolean flag = matcher.matches();
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_confirm:
			String mima = etPhone.getText().toString();
			String queren_mima = etPwd.getText().toString();
			boolean flag = matching(mima);
			// Equality is checked before the pattern. A mismatch is therefore reported, with both
			// fields shaking, even when the password is also badly formed.
			if (mima.equals(queren_mima)) {
				if (flag) {
					showProgressDialog("正在提交....");
					// The confirmation field is hashed here. It equals the first field at this
					// point, so the digest is the same either way.
					FindPassword findPassword = new FindPassword(getIntent().getStringExtra("phoneNo"), MD5.getMd5Value(etPwd.getText().toString()));
					RequestNetBaseBean baseBean = new RequestNetBaseBean("", "backPassword", findPassword);
					httpRequestByPost(baseBean, 111);
				} else {
					shake(etPhone);
					ToastUtil.showToast(this, "请设置6-16位数字、大小写字母");
				}
			} else {
				shake(etPhone);
				shake(etPwd);
				ToastUtil.showToast(this, "对不起，您输入的密码不 一致");
			}
			break;
		default:
			break;
		}

	}
	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		int resCode = JSON.parseObject(response).getIntValue("responseCode");
		switch (resCode) {
		case 200:
			if(requestId == 111){
				// The login screen is started on top of this one, and this activity is not
				// finished.
				startActivity(new Intent(context, DdLoginActivity.class));
			}
			break;

		default:
			ToastUtil.shortToast(this, RequestErrUtil.getMsgByCode(resCode));
			break;
		}
	}
}
