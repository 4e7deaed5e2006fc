/*
 * Changes the signed-in user's password. The user enters the old password, a new one and a
 * confirmation, then taps the header's submit button. The new password must equal the confirmation
 * and match the allowed pattern. If so, the MD5 hashes of the old and new passwords are posted as
 * "resetPassword" with request id 123. A 200 reply shows a success toast and closes the screen; a
 * 205 reply shakes the old-password field and shows the message mapped from that code.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddbean.ResetPasswordEntityBean;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.RequestErrUtil;
import com.dradevik.dddc.ddutils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 * 
 */
public class ResetPasswordActivity extends DdBaseActivity implements
		View.OnClickListener {
	/**
	 * Fields in order: original, new, confirmation. The strings hold their text as captured on
	 * submit, and requestNet reads them.
	 */
	private EditText tv_yuanshi_mima, tv_xin_mima, tv_queren_mima;
	private String yuanshi_mima, xin_mima, queren_mima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		initTitle("重置密码");
		initView();

	}

	private void initView() {
		// The base class's right header text button becomes the submit control. onClick matches it
		// by the id txt_right.
		TextView headerRight = getTextButton();
		headerRight.setVisibility(View.VISIBLE);
		headerRight.setText("提交");
		headerRight.setTextColor(getResources().getColor(R.color.red));
		headerRight.setClickable(true);
		headerRight.setOnClickListener(this);
		tv_yuanshi_mima = (EditText) findViewById(R.id.tv_yuanshi_mima);
		tv_yuanshi_mima.setOnKeyListener(onKey);
		tv_xin_mima = (EditText) findViewById(R.id.tv_xin_mima);
		tv_xin_mima.setOnKeyListener(onKey);
		tv_queren_mima = (EditText) findViewById(R.id.tv_queren_mima);
		tv_queren_mima.setOnKeyListener(onKey);

	}

	/**
	 * 触摸键盘完成时收起
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// The key action is not checked, so both the press and release of Enter hide the
			// keyboard. Returning true consumes the Enter event, so the field never receives it.
			// Other keys return false and pass through.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager inputManger = (InputMethodManager) v
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManger.isActive()) {
					inputManger.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				flag = true;
			}

			return flag;
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.txt_right:// 提交按钮
			yuanshi_mima = tv_yuanshi_mima.getText().toString();
			xin_mima = tv_xin_mima.getText().toString();
			queren_mima = tv_queren_mima.getText().toString();
			// Mismatch is reported before the pattern. For example, "abc123" and "abc124" give the
			// mismatch toast even though both match the pattern.
			boolean regex = matching(xin_mima);
			if (xin_mima.equals(queren_mima)) {
				if (regex) {
					requestNet();
				} else {
					shake(tv_xin_mima);
					ToastUtil.shortToast(this, "请设置6-16位数字、大小写字母");
				}
			} else {
				shake(tv_xin_mima);
				shake(tv_queren_mima);
				ToastUtil.shortToast(this, "对不起，您输入的密码不 一致");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 在输入不通过时抖动
	 * 
	 * @param view
	 */
	private void shake(EditText view) {
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
	}

	/**
	 * 验证6-16位，数字，大小写
	 * 
	 * @param mima
	 * @return true 为匹配，else false
	 */
	private boolean matching(String mima) {
		// Letters, digits and underscore are allowed, length 6 to 16 inclusive. "abc12" (5
		// characters) fails; "abc_12" passes.
		String regEx = "^[a-zA-Z0-9_]{6,16}$";
		Pattern pat = Pattern.compile(regEx);
		Matcher matcher = pat.matcher(mima);
		boolean rs = matcher.matches();
		return rs;
	}

	/**
	 * 网络请求
	 */
	private void requestNet() {
		showProgressDialog("正在提交....");
		// The user id comes from preferences key "UID", or an empty string if it is absent.
		String userId = userInfoPreferences.getString("UID", "");
		// Only the old and new passwords are hashed and sent; the confirmation is used only for
		// the local comparison.
		ResetPasswordEntityBean resetPasswordEntityBean = new ResetPasswordEntityBean(
				userId, MD5.getMd5Value(yuanshi_mima), MD5.getMd5Value(xin_mima));

		RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("",
				"resetPassword", resetPasswordEntityBean);
		httpRequestByPost(requestNetBaseBean, 123);
	}

	@Override
	protected void onHttpRequestResult(String result, int requesetId) {
		super.onHttpRequestResult(result, requesetId);
		JSONObject jsonObject = JSON.parseObject(result);
		int code = jsonObject.getIntValue("responseCode");
		// This method reacts only to codes 200 and 205; any other code gets no feedback here.
		if (code == 200) {
			if (requesetId == 123) {
				ToastUtil.shortToast(this, "您的密码修改成功");
				finish();
			}
		} else if (code == 205) {
			shake(tv_yuanshi_mima);
			ToastUtil.shortToast(this, RequestErrUtil.getMsgByCode(code));
		}
	}
}
