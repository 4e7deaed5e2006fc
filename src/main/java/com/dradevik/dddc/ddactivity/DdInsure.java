/*
 * Shows the insurance rules screen: inflates dd_baoxian and sets the title through initTitle.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

public class DdInsure extends DdBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_baoxian);
		initTitle("保险规则");
	}
}
