/*
 * A static screen titled 乘客已付款 that only sets its layout and title.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

/**
 * 车主看到的乘客已付款页（OrderReceive 收到付款推送后打开）
 */
public class PaySuccess extends DdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_pay_success);
		initTitle("乘客已付款");
	}
}
