/*
 * Lists three ride-guide entries. Each opens WebViewActivity with bizType "rule" and its own
 * bizId.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradevik.dddc.R;

/**
 * @Description:搭车攻略
 */
public class DdLiftStrategy extends DdBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dache_gongluo);
		initTitle("搭车攻略");
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_wenti).setOnClickListener(this);
		findViewById(R.id.tv_guize).setOnClickListener(this);
		findViewById(R.id.tv_gongyue).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is created once per click and each case only adds extras. The default case is
		// not reached from the three views initView registers.
		Intent intent =new Intent(this, WebViewActivity.class);
		switch (v.getId()) {
		case R.id.tv_wenti:   //常见问题
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "cjwt");
			break;
		case R.id.tv_guize:  //搭车规则
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "dcgz");
			break;
		case R.id.tv_gongyue:  //拼车公约
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "pcgy");
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	
	
}
