/*
 * Shows a fixed layout with no data binding, after registering itself through addActivity.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;

import com.dradevik.dddc.R;

/**
 * 我的信息
 *
 */
public class MyInfoActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.i);
	}
}
