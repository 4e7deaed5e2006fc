/*
 * Account detail screen that shows three totals passed in the launching intent and switches
 * between two AccountInfoFragment lists in one container. The income list, built with
 * "getUserBalanceList", is added in onCreate and starts visible. The withdrawal list, built with
 * "getUserDepositList", is added only on the first click of its tab. Each switching click hides
 * one fragment, shows the other and recolours the tab labels and underlines through changeType.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddfragment.AccountInfoFragment;

public class DdDetail extends DdBaseActivity implements View.OnClickListener {
    private TextView tv_shouru_mingxi, tv_tixian_mingxi;
    private TextView tv_shouru, tv_zhichu, tv_zongtixian;
    private View v_shouru_xian, v_tixian_xian;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private AccountInfoFragment accountInfoFragment;// Fragment类
    private AccountInfoFragment withdrawFragment;// Fragment类
    /**
     * Read as strings from intent extras; a missing extra gives null, which the TextView shows as
     * empty text.
     */
    private String totalDeposit, totalExpend, totalIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dd_detail);
	initTitle("提现明细");
	init();
	fragmentManager = getSupportFragmentManager();
	fragmentTransaction = fragmentManager.beginTransaction();
	accountInfoFragment = AccountInfoFragment.newInstance(this,
		"getUserBalanceList");
	fragmentTransaction.add(R.id.zhuanghumingxi_linearlayout_list,
		accountInfoFragment, "accountInfoFragment");
	fragmentTransaction.commit();
    }

    private void init() {
	Intent intent = getIntent();
	totalDeposit = intent.getStringExtra("totalDeposit");
	totalExpend = intent.getStringExtra("totalExpend");
	totalIncome = intent.getStringExtra("totalIncome");
	tv_shouru = (TextView) findViewById(R.id.tv_shouru);
	tv_zhichu = (TextView) findViewById(R.id.tv_zhichu);
	tv_zongtixian = (TextView) findViewById(R.id.tv_zongtixian);
	tv_shouru_mingxi = (TextView) findViewById(R.id.tv_shouru_mingxi);
	tv_tixian_mingxi = (TextView) findViewById(R.id.tv_tixian_mingxi);
	v_shouru_xian = findViewById(R.id.v_shouru_xian);
	v_tixian_xian = findViewById(R.id.v_tixian_xian);
	tv_shouru.setText(totalIncome);
	tv_zhichu.setText(totalExpend);
	tv_zongtixian.setText(totalDeposit);
	tv_shouru_mingxi.setOnClickListener(this);
	tv_tixian_mingxi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// A fresh transaction is begun on every click because a committed transaction cannot be
	// reused; it is committed only when a tab actually switches.
	fragmentTransaction = fragmentManager.beginTransaction();
	switch (v.getId()) {
	// 当用户点击第一个菜单项的收入明细
	case R.id.tv_shouru_mingxi:
	    // This branch runs only while the income list is hidden, which happens only after the
	    // withdrawal tab created and showed withdrawFragment, so hiding it here has a fragment to
	    // act on.
	    if (accountInfoFragment == null || accountInfoFragment.isHidden()) {
		fragmentTransaction.hide(withdrawFragment);
		fragmentTransaction.show(accountInfoFragment);
		fragmentTransaction.commit();
		changeType(accountInfoFragment);
	    }
	    break;
	// 当用户点击第二个菜单项的提现明细
	case R.id.tv_tixian_mingxi:
	    if (withdrawFragment == null || withdrawFragment.isHidden()) {
		// Lazy creation: the withdrawal list is built and added to the same container on first
		// use, and later clicks only toggle visibility.
		if (withdrawFragment == null) {
		    withdrawFragment = AccountInfoFragment.newInstance(this,
			    "getUserDepositList");
		    fragmentTransaction.add(
			    R.id.zhuanghumingxi_linearlayout_list,
			    withdrawFragment, "withdrawFragment");
		}
		fragmentTransaction.hide(accountInfoFragment);
		fragmentTransaction.show(withdrawFragment);
		fragmentTransaction.commit();
		changeType(withdrawFragment);
	    }
	    break;
	}
    }

    private void changeType(AccountInfoFragment addWithdrawFragment) {
	// Compares by reference to pick the active tab: the withdrawal tab gets the red label and
	// visible underline, otherwise the income tab does.
	if (addWithdrawFragment == withdrawFragment) {
	    v_shouru_xian.setVisibility(View.INVISIBLE);
	    v_tixian_xian.setVisibility(View.VISIBLE);
	    tv_tixian_mingxi.setTextColor(getResources().getColor(R.color.red));
	    tv_shouru_mingxi.setTextColor(getResources()
		    .getColor(R.color.black));
	} else {
	    v_shouru_xian.setVisibility(View.VISIBLE);
	    v_tixian_xian.setVisibility(View.INVISIBLE);
	    tv_tixian_mingxi
		    .setTextColor(getResources().getColor(R.color.black));
	    tv_shouru_mingxi.setTextColor(getResources().getColor(R.color.red));
	}
    }

}
