/*
 * Shows the static common-questions layout under a title bar, with no further behaviour.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

public class DdQuestion extends DdBaseActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_wenti);
		initTitle("常见问题");
	}
}
