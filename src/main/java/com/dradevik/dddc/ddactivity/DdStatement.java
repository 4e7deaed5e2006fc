/*
 * Shows the legal statement page by inflating the dd_shengming layout and setting the title.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

/**
 * 法律声明
 *
 */
public class DdStatement extends DdBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_shengming);
		initTitle("法律声明");
	}
}
