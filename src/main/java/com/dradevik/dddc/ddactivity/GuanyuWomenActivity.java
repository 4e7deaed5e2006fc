/*
 * About screen: shows the app's version name, runs an update check when the version row or its
 * text is tapped, and opens the privacy notice page in WebViewActivity.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UpDateVersions;

public class GuanyuWomenActivity extends DdBaseActivity implements View.OnClickListener{
	
	private TextView tv_jiancha_gengxin,tv_yinsi_shuoming,tv_women_banben;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu_women);
		initTitle("关于我们");
		initView();
	}
	
	private void initView(){
		tv_jiancha_gengxin = (TextView) findViewById(R.id.tv_jiancha_gengxin);
		tv_yinsi_shuoming = (TextView) findViewById(R.id.tv_yinsi_shuoming);
		tv_women_banben = (TextView) findViewById(R.id.tv_women_banben);
		
		findViewById(R.id.rt_jiancha_gengxin).setOnClickListener(this);
		// The same version name fills the update row and, prefixed with the app's display name,
		// the version label.
		tv_jiancha_gengxin.setText(Tool.getAppVersionName(this));
		tv_women_banben.setText("叮叮搭车"+Tool.getAppVersionName(this));
		tv_jiancha_gengxin.setOnClickListener(this);
		tv_yinsi_shuoming.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The version row triggers an interactive update check. The inner version text does the
		// same.
		case R.id.tv_jiancha_gengxin:
		case R.id.rt_jiancha_gengxin:
			UpDateVersions.UpDate(context, true);
			break;
		case R.id.tv_yinsi_shuoming:
			// bizType and bizId are fixed keys that WebViewActivity receives to choose which page
			// to show.
			Intent intent = new Intent(this, WebViewActivity.class);
	        intent.putExtra("bizType", "rule");
	        intent.putExtra("bizId", "yssm");
	        startActivity(intent);
			break;
		}
	}
}
