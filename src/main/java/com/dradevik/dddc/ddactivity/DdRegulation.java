/*
 * Shows the ride rules page by inflating the dd_guizhe layout and setting the title.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

/**
 * 搭车规则
 *
 */
public class DdRegulation extends DdBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_guizhe);
		initTitle("搭车规则");
	}
}
