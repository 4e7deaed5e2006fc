/*
 * Wallet screen that shows the balance passed in through the launching Intent's extras and routes
 * the user to the details or withdrawal screens. The counters it reads in init drive two things:
 * the withdraw button's colour and which screen or toast onClick chooses. The three totals are
 * passed through unchanged to DdDetail.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddutils.ToastUtil;

public class AccountActivity extends DdBaseActivity implements View.OnClickListener {

	private TextView tv_yue;
	private TextView tv_mingxi;
	private Button bt_tixian;
	private String depositNumber = "-1";
	private String money = "0.0";
	private String totalDeposit;
	private String totalExpend;
	private String totalIncome;
	private String isDeposit;//是否显示民生银行（设置提现密码）

	/**
	 * Puts a "rules" text button in the title bar, which opens WebViewActivity with the rule biz
	 * type, then loads the extras and views in init.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_withdraw);
		initTitle("叮叮钱包");
		TextView tv_shuoming = getTextButton();
		tv_shuoming.setVisibility(View.VISIBLE);
		tv_shuoming.setText("规则说明");
		tv_shuoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AccountActivity.this,WebViewActivity.class);
				intent.putExtra("bizType", Constants.BIZTYPE_RULE);
				intent.putExtra("bizId", "txgz");
				startActivity(intent);
			}
		});
		init();
		}

	/**
	 * Every String field here is overwritten from the Intent extras, so the field initializers
	 * only apply until this runs.
	 */
	private void init() {
		money = getIntent().getStringExtra("CurrencyAmount");
		totalDeposit = getIntent().getStringExtra("totalDeposit");//总提现
		totalExpend = getIntent().getStringExtra("totalExpend");//总消费
		totalIncome = getIntent().getStringExtra("totalIncome");//总收入
		 depositNumber = getIntent().getStringExtra("depositNumber");
		 isDeposit = getIntent().getStringExtra("isDeposit");
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_yue.setText(money);
		tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
		tv_mingxi.setOnClickListener(this);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		bt_tixian.setOnClickListener(this);
		// Only a depositNumber of "0" gets the active button background; any other value gets the
		// grey one.
		if (depositNumber.equals("0")) {
			bt_tixian.setBackgroundResource(R.drawable.btn_tixian);
		} else {
			bt_tixian.setBackgroundResource(R.drawable.btn_tixian_gray);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mingxi:
			Intent intent1 = new Intent(AccountActivity.this,
					DdDetail.class);
			intent1.putExtra("totalDeposit", totalDeposit);
			intent1.putExtra("totalExpend", totalExpend);
			intent1.putExtra("totalIncome", totalIncome);
			startActivity(intent1);
			break;
		// Exact string match, so a balance of "0.0" is blocked while "0" or "0.00" goes on to the
		// checks below.
		case R.id.bt_tixian:
			if ("0.0".equals(money)) {
				ToastUtil.shortToast(AccountActivity.this, "您的账户余额为0.0元，无法进行提现");
			} else {
				// With depositNumber "0", an isDeposit of "1" opens DdWithdrawNew and "2" opens
				// WithdrawalPwdNew. Any other isDeposit value opens nothing.
				if (depositNumber.equals("0") && "1".equals(isDeposit)) {
					Intent intent = new Intent(AccountActivity.this, DdWithdrawNew.class);
					startActivity(intent);
				}
				if (depositNumber.equals("0") && "2".equals(isDeposit)) {
					Intent intent = new Intent(AccountActivity.this, WithdrawalPwdNew.class);
					startActivity(intent);
				}

				// "-1" gets the network message; any other value except "0" gets the once-per-day
				// message.
				if (depositNumber.equals("-1")) {
					ToastUtil.shortToast(AccountActivity.this, "对不起！请先检查您的网络！");

				} else if (!depositNumber.equals("0")) {
					ToastUtil.shortToast(AccountActivity.this, "对不起！每日只能提现一次！");

				}

			}
			break;
		}
	}
}
