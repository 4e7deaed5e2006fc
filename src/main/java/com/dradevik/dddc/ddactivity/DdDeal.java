/*
 * Static screen that shows the dd_xieyi layout under the shared title bar and back button.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

/**
 * 
 * 搭乘协议
 * 
 *
 */
public class DdDeal extends DdBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd_xieyi);
	initTitle("搭乘协议");
    }
}
