/*
 * Edits the nickname. The current name arrives in "name"; Save checks the trimmed input, asks for
 * confirmation through Tool.showDialog, and only on confirm returns the name in "et_name" with
 * RESULT_OK. Back and cancel leave without a result. The screen itself sends nothing anywhere; the
 * caller receives the new name.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

/**
 * 修改昵称：传入 "name"，保存时把输入的昵称放在 "et_name" 中以 RESULT_OK 返回。
 */
public class MyInformationName extends DdBaseActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView tv_save;
	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_name);
		initTitle("昵称");
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(getIntent().getStringExtra("name"));
		// Puts the cursor after the prefilled name.
		et_name.setSelection(et_name.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_save:
			// Declared final so the dialog callback uses the value checked here, not later edits.
			final String name = et_name.getText().toString().trim();
			// A blank or whitespace-only name only shows a toast and keeps the screen open.
			if (TextUtils.isEmpty(name)) {
				ToastUtil.shortToast(context, "请输入昵称");
				break;
			}
			Tool.showDialog(context, "是否保存修改的用户信息？", new DialogCustomListener() {

				@Override
				public void confirm() {
					ToastUtil.shortToast(context, "修改信息成功");
					Intent intent = new Intent();
					intent.putExtra("et_name", name);
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void cancel() {
				}
			});
			break;
		}
	}
}
