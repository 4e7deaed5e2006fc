/*
 * Shows the guide layout. Its start button opens DdMainActivity and finishes this screen, so Back
 * from the main page does not lead back to the guide.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;
import android.view.View;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddactivity.DdMainActivity;

/**
 * 首次启动的引导页，看完进入主页面
 */
public class GuideActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.guide);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(GuideActivity.this, DdMainActivity.class);
				finish();
			}
		});
	}
}
