/*
 * Shows the exchange-result screen under the title "叮叮商城". Back closes it, and the confirm button
 * hands DdMainActivity to the base class's startIntent.
 */
package com.dradevik.dddc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.utils.CommonUtil;

/**
 * 兑换结果页面
 */
public class CoinResultActivity extends BasicActivity implements View.OnClickListener {

    private ImageButton back;
    private Button post_sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.coin_result);
	CommonUtil.initTitle(this, "叮叮商城");
	back = (ImageButton) findViewById(R.id.ib_back);
	back.setOnClickListener(this);
	post_sure = (Button) findViewById(R.id.post_sure);
	post_sure.setOnClickListener(this);
    }

    /**
     * There is no default branch, so clicks from other views fall through and do nothing.
     */
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ib_back:
	    finish();
	    break;
	case R.id.post_sure:
	    startIntent(this, DdMainActivity.class);
	    break;
	}
    }

}
