/*
 * Bank-card order screen: it adds itself to the application's activity list, shows its layout and
 * title, and makes itself the shared application context on each resume.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.utils.CommonUtil;

public class BankOrderActivity extends BasicActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.bank_order);
		CommonUtil.initTitle(this, "银行卡");
	}
	@Override
	protected void onResume() {
		YztApplication.context=this;
		super.onResume();
	}
}
