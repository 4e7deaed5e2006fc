/*
 * Lets the user choose between two sex options and returns the choice to the caller. The incoming
 * "sex" extra sets which check mark is shown first. Tapping a row changes the shown mark and
 * sexType. Saving returns sexType only after a confirmation dialog, and only if it differs from
 * the value the screen was opened with.
 */
package com.dradevik.dddc.ddactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

public class MyInformationSex extends DdBaseActivity implements View.OnClickListener {
	private String age;
	
	private String name;
	private String occupation;
	private String origin;
	private Intent intent;
	private String sexType;
	private ImageButton back;
	private TextView title;
	private TextView tv_save;
	private RelativeLayout rl_man;
	private ImageView iv_man;
	private RelativeLayout rl_woman;
	private ImageView iv_woman;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_information_sex);
		intent = getIntent();
		// sexType changes as rows are tapped, while the original value stays readable from the
		// intent and is used for comparison on save.
		sexType = intent.getStringExtra("sex");
		initView();
	}

	private void initView() {
		title = (TextView)findViewById(R.id.tv_title);
		rl_man = (RelativeLayout)findViewById(R.id.rl_man);
		rl_man.setOnClickListener(this);
		rl_woman = (RelativeLayout)findViewById(R.id.rl_woman);
		rl_woman.setOnClickListener(this);
		tv_save = (TextView)findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		back = (ImageButton)findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		iv_man = (ImageView)findViewById(R.id.iv_man);
		iv_woman = (ImageView)findViewById(R.id.iv_woman);
		// Only the exact value "女" selects the woman mark; any other value, including null, shows
		// the man mark.
		if("女".equals(sexType)){
			iv_man.setVisibility(View.GONE);
			iv_woman.setVisibility(View.VISIBLE);
		}else{
			iv_man.setVisibility(View.VISIBLE);
			iv_woman.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_save:
			// If the current value still equals the incoming extra, nothing has changed, so the
			// button is greyed out and disabled instead of saving.
			if(TextUtils.equals(sexType, intent.getStringExtra("sex"))){
				tv_save.setTextColor(Color.parseColor("#8e8e93"));
				tv_save.setEnabled(false);
			}else{
				tv_save.setTextColor(Color.parseColor("#ff4c4b"));
				tv_save.setEnabled(true);
				
				Tool.showDialog(context, "是否保存修改的用户信息？",new DialogCustomListener() {
					@Override
					public void confirm() {
							ToastUtil.shortToast(context, "修改信息成功");
						Intent intent = new Intent();
						// The result is returned under the key "sexType", not under the "sex" key
						// the screen received.
						intent.putExtra("sexType", sexType);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

					@Override
					public void cancel() {
					}
				});
			}
			break;
		case R.id.rl_man:
			iv_man.setVisibility(View.VISIBLE);
			iv_woman.setVisibility(View.GONE);
			// Tapping a row stores a code, "1" here and "2" for the other row, not the label, and
			// turns the save button red and enabled.
			sexType = "1";
			tv_save.setTextColor(Color.parseColor("#ff4c4b"));
			tv_save.setEnabled(true);
			break;
		case R.id.rl_woman:
			iv_man.setVisibility(View.GONE);
			iv_woman.setVisibility(View.VISIBLE);
			sexType = "2";
			tv_save.setTextColor(Color.parseColor("#ff4c4b"));
			tv_save.setEnabled(true);
			break;
		default:
			break;
		}
	}
}
