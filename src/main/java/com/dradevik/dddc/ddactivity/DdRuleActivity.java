/*
 * Shows the withdrawal rules page by inflating the dd_rule layout and setting the title.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

/**
 * 提现规则
 */
public class DdRuleActivity extends DdBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_rule);
		initTitle("提现规则");
	}
}
