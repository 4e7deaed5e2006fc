/*
 * Lists three legal-document entries. Tapping one opens WebViewActivity with bizType "rule" and a
 * bizId that selects the document.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradevik.dddc.R;

/**
 * @Description:法律条款界面activity
 */
public class DdLawClause extends DdBaseActivity implements View.OnClickListener {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddlawclause);
		initTitle("法律条款");
		initView();
	}

	private void initView() {
		findViewById(R.id.tv_xieyi).setOnClickListener(this);
		findViewById(R.id.tv_guize).setOnClickListener(this);
		findViewById(R.id.tv_shengming).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch and started after it, so each case only adds
		// extras. Only the three entries registered in initView reach this method.
		Intent intent =new Intent(this, WebViewActivity.class);
		switch (v.getId()) {
		case R.id.tv_xieyi:   //合乘协议
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "hcxy");
			break;
		case R.id.tv_guize:  //拼车规则
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "bxgz");
			break;
		case R.id.tv_shengming:  //免责声明
			intent.putExtra("bizType", "rule");
			intent.putExtra("bizId", "flsm");
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	
	
}
