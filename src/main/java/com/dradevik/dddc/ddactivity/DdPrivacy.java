/*
 * Shows the static privacy statement layout under a title bar, with nothing else.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

public class DdPrivacy extends DdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinsi_shuoming);
		initTitle("隐私说明");
	}

}
