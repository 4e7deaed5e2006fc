/*
 * Runs the coin shop screen: it shows the balance, lets the user pick a recharge amount and start
 * a recharge, and routes cash-out to password setup or verification. getData sends the same
 * balance-and-password query under two action names, and onResult uses the echoed action to decide
 * whether to fill in the balance text or open the next screen. Recharge sends a RechargeIntegral
 * request and, on a 200 reply, starts the payment flow through PayActivity.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.pay.Pay;
import com.dradevik.dddc.pay.PayActivity;
import com.dradevik.dddc.server.BalanceAndCashPwdHasSetUp;
import com.dradevik.dddc.server.GetAccountTradeListServer;
import com.dradevik.dddc.server.PayService;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.BalanceAndCashPwd;

/**
 * 叮叮商城界面
 */
public class ShopActivity extends BasicActivity implements View.OnClickListener,
		BaseDataService.DataServiceResponder {
	private static String TAG = "ShopActivity";
	private String money;
	// 当前余额
	private TextView coin_num;
	// 详情
	private TextView details;
	// 金额为50的充值
	private RadioButton rb50;
	// 为100的充值
	private RadioButton rb100;
	// 为200的充值
	private RadioButton rb200;
	private RelativeLayout paZhifubao, paBank;
	// 充值
	private TextView buy_coin;
	// 提现
	private TextView coin_out;
	// 叮叮币介绍
	private TextView coin_explain;
	// 要充值的金额
	private String price = "50";
	private Intent intent;
	/**
	 * Obtained once from Pay.getInstance; onResult reads amid and money from it when starting
	 * payment.
	 */
	private Pay pay = Pay.getInstance();
	//充值的id
	private String amid;
	private TextView tvRmb;
	private String uaid;

	// 明细的参数
	private String uaId, maniDirection, maniType, pageIndex, pageSize, type,currencyAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.shop_dd);
		CommonUtil.initTitle(this, "叮叮商城");
		initViews();
		// The "Money" action makes onResult write the balance into coin_num.
		getData("BalanceAndCashPwdHasSetUpMoney");
	}

	/**
	 * The type argument does not change the request body; it only travels as the action name so
	 * onResult can tell the two callers apart.
	 */
	private void getData(String type) {
		String requestStr = XmlUtil.BalanceAndCashPwdHasSetUp();
		BalanceAndCashPwdHasSetUp blance = new BalanceAndCashPwdHasSetUp(this,
				requestStr, type, this);
		blance.execute();
	}

	private void initViews() {
		details = (TextView) findViewById(R.id.coin_detail);
		details.setOnClickListener(this);
		rb50 = (RadioButton) findViewById(R.id.rbtn_50);
		rb50.setOnClickListener(this);
		rb100 = (RadioButton) findViewById(R.id.rbtn_100);
		rb100.setOnClickListener(this);
		rb200 = (RadioButton) findViewById(R.id.rbtn_200);
		rb200.setOnClickListener(this);
		paZhifubao = (RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
		paZhifubao.setOnClickListener(this);
		buy_coin = (TextView) findViewById(R.id.buy_coin);
		buy_coin.setOnClickListener(this);
		coin_out = (TextView) findViewById(R.id.coin_out);
		coin_out.setOnClickListener(this);
		coin_explain = (TextView) findViewById(R.id.coin_explain);
		coin_explain.setOnClickListener(this);
		coin_num = (TextView) findViewById(R.id.coin_number);
		 
	}

	@Override
	protected void onResume() {
		// Publishes this activity through the static application context each time it resumes.
		YztApplication.context = this;
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 叮叮币使用说明
		case R.id.coin_explain:
			Intent intent_explain = new Intent(this, CoinExplainActivity.class);
			startActivity(intent_explain);
			break;
		// 查看明细
		case R.id.coin_detail:
			String requestStr = XmlUtil.CashNoteDetail(sp.getString("uaid", ""),
					maniDirection, maniType, pageIndex, pageSize);
			GetAccountTradeListServer accountTradeList = new GetAccountTradeListServer(
					this, requestStr, "CashNoteDetail", this);
			// Opens the goods history screen.
			Intent intent_detail=new Intent(this,GoodsHistoryActivity.class);
			startActivity(intent_detail);
			break;
		// 提现
		case R.id.coin_out:
			// Queries the server so onResult can choose between setting and verifying the cash-out
			// password.
			getData("BalanceAndCashPwdHasSetUpPwd");
			break;
		// 充值为50
		case R.id.rbtn_50:
			// The three amount buttons are kept mutually exclusive by hand: each case unchecks the
			// other two, whitens its own text, tints the others and stores the amount as a string
			// in price, which defaults to "50".
			rb100.setChecked(false);
			rb200.setChecked(false);
			rb50.setTextColor(Color.WHITE);
			rb100.setTextColor(Color.parseColor("#64b9d5"));
			rb200.setTextColor(Color.parseColor("#64b9d5"));
			price = "50";
			break;
		// 充值为100
		case R.id.rbtn_100:
			rb50.setChecked(false);
			rb100.setTextColor(Color.WHITE);
			rb200.setChecked(false);
			rb50.setTextColor(Color.parseColor("#64b9d5"));
			rb200.setTextColor(Color.parseColor("#64b9d5"));
			price = "100";
			break;
		// 充值为200
		case R.id.rbtn_200:
			rb100.setChecked(false);
			rb200.setTextColor(Color.WHITE);
			rb50.setChecked(false);
			rb50.setTextColor(Color.parseColor("#64b9d5"));
			rb100.setTextColor(Color.parseColor("#64b9d5"));
			price = "200";
			break;
		// 充值
		case R.id.rl_pay_zhifubao:
			// Sends the currently selected price, so an untouched screen recharges 50.
			String rechargeIntegralStr = XmlUtil.RechargeIntegral(
					sp.getString("uaid", ""), price);
			PayService payService = new PayService(this,
					rechargeIntegralStr, "RechargeIntegral", this);
			payService.execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure() {
	}

	/**
	 * Three independent checks on result.action; each reply matches at most one because the action
	 * names differ.
	 */
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		// Any cashPwdHasSetUp value other than the string "false", including null, goes to the
		// verification screen.
		if ("BalanceAndCashPwdHasSetUpPwd".equals(result.action)) {
			if ("200".equals(result.msg)) {
				BalanceAndCashPwd btb = (BalanceAndCashPwd) result.result;
				String cashPwdHasSet = btb.getCashPwdHasSetUp();
				if ("false".equals(cashPwdHasSet)) {
					Intent intent = new Intent(this, SetCashPwdActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, CashOutVerifyActivity.class);
					startActivity(intent);
				}
			}
		}

		// Replies other than 200 leave the balance text unchanged.
		if ("BalanceAndCashPwdHasSetUpMoney".equals(result.action)) {
			if ("200".equals(result.msg)) {
				BalanceAndCashPwd btbmoney = (BalanceAndCashPwd) result.result;
				String money = btbmoney.getCurrencyAmount();
				coin_num.setText(money);
			}
		}
		//充值
		if ("RechargeIntegral".equals(result.action)) {
			// The payment screen starts only on a 200 reply.
			if ("200".equals(result.msg)) {
				String payType = "http://203.0.113.10:8088/DemoProject/alipaySendOutNewsAction.action";
				PayActivity.getInstance(sp, this, pay.getAmid(), pay.getMoney(),payType).startPay(this,
						new Pay(amid, money));
			}
		}
	}
}
