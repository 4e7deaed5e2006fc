/*
 * Shows the static coin usage explanation layout under a title bar, and registers itself with
 * addActivity like the other screens.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;

import com.dradevik.dddc.R;
import com.dradevik.dddc.utils.CommonUtil;

/**
 * 叮叮币使用说明（商城的充值页打开）
 */
public class CoinExplainActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.coin_explain);
		CommonUtil.initTitle(this, "叮叮币使用说明");
	}
}
