/*
 * Static screen showing the dd_gongyue layout with a title bar whose back button finishes it.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;

import com.dradevik.dddc.R;

public class DdConvention extends DdBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd_gongyue);
	initTitle("搭车公约");
    }
}
