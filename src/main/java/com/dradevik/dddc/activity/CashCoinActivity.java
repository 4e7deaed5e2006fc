/*
 * Cash-out screen that turns the user's coin balance into a payout to a payment account. onCreate
 * requests the current balance, and that response fills the balance label. The post button checks
 * the account, name and amount, sends the CashOut request with the stored uaid, and opens the
 * result screen. Every server response arrives in onResult, which branches on the action name.
 */
package com.dradevik.dddc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.YztApplication;
import com.dradevik.dddc.server.BalanceAndCashPwdHasSetUp;
import com.dradevik.dddc.server.CashOutServer;
import com.dradevik.dddc.utils.BaseDataService;
import com.dradevik.dddc.utils.CommonUtil;
import com.dradevik.dddc.utils.XmlUtil;
import com.dradevik.dddc.vo.BalanceAndCashPwd;
import com.dradevik.dddc.vo.Person;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashCoinActivity extends BasicActivity implements
		View.OnClickListener, BaseDataService.DataServiceResponder {
	private static String TAG = "BuyCoinActivity";
	private ImageButton back;
	private Intent intent;
	private TextView my_ddb;
	Person person = new Person();
	private String uaId, currencyAmount, alipayAccount, alipayName;
	private Button btn_post;
	private EditText et_coin_num;
	private String coin_num;
	private EditText et_zfb_name;
	private EditText et_zfb_num;
	private String zfb_name;
	private String zfb_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_cash);
		CommonUtil.initTitle(this, "叮叮商城");
		init();
		// This tag is handed to the task as its action name, and onResult matches it to update the
		// balance label.
		getData("BalanceAndCashPwdHasSetUpMoney");
	}

	private void getData(String type) {
		String xml = XmlUtil.BalanceAndCashPwdHasSetUp();
		BalanceAndCashPwdHasSetUp blance = new BalanceAndCashPwdHasSetUp(
				this, xml, type, this);
		blance.execute();
	}

	private void init() {
		my_ddb = (TextView) findViewById(R.id.coin_num);
		et_coin_num = (EditText) findViewById(R.id.et_coin_num);
		et_zfb_num = (EditText) findViewById(R.id.et_zfb_num);
		et_zfb_name = (EditText) findViewById(R.id.et_zfb_name);
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		btn_post = (Button) findViewById(R.id.post);
		btn_post.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post:

			coin_num = et_coin_num.getText().toString().trim();
			zfb_num = et_zfb_num.getText().toString().trim();
			zfb_name = et_zfb_name.getText().toString().trim();
			// The name must be exactly 2 to 4 CJK characters: a three-character Chinese name
			// matches, but a Latin name does not.
			String pat0 = "[\u4e00-\u9fa5]{2,4}";
			Pattern p0 = Pattern.compile(pat0);
			Matcher m0 = p0.matcher(zfb_name);

			String pat = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
			Pattern p = Pattern.compile(pat);
			Matcher m = p.matcher(zfb_num);

			// The account may also be an 11-digit mobile number that starts with 1 and then 3, 5
			// or 8: 13812345678 matches and 12812345678 does not.
			String pat2 = "[1][358]\\d{9}";
			Pattern p2 = Pattern.compile(pat2);
			Matcher m2 = p2.matcher(zfb_num);

			// The account is checked before the name, and both patterns reject empty text.
			if (!m.matches() && !m2.matches()) {
				CommonUtil.showToast(this, "请输入正确的支付宝账号");
				break;

			} else if (!m0.matches()) {
				CommonUtil.showToast(this, "请输入正确的姓名");
				break;
			} else {
				// Empty account and name text was already rejected above, so in practice only an
				// empty amount reaches this branch.
				if (TextUtils.isEmpty(zfb_num) || TextUtils.isEmpty(zfb_name)
						|| TextUtils.isEmpty(coin_num)) {
					CommonUtil.showToast(this, "请输入完整的折现信息");
				} else {
					// uaid comes from the "config" preferences opened by the base activity, and is
					// an empty string if it was never saved.
					String xml = XmlUtil.CashOut(sp.getString("uaid", ""), "2",
							"3", coin_num, zfb_num, zfb_name);
					CashOutServer cash = new CashOutServer(this, xml,
							"CashOut", this);
					cash.execute();
					// The result screen opens as soon as the request starts, without waiting for
					// the server's reply.
					intent = new Intent(this, CoinResultActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.ib_back:
			finish();
			break;
		}
	}

	@Override
	public void onFailure() {
		CommonUtil.showToast(this, "折现失败");
	}

	@Override
	protected void onResume() {
		// Makes this screen the application-wide context before the base class resumes analytics.
		YztApplication.context=this;
		super.onResume();
	}
	
	@Override
	public void onResult(BaseDataService.DataServiceResult result) {
		if ("CashOut".equals(result.action)) {
			if ("200".equals(result.msg)) {
				CommonUtil.showToast(this, "提现成功");
			}
		}
		// 刷新界面余额
		else if ("RechargeIntegral".equals(result.action)) {
			if ("200".equals(result.msg)) {
				String ddb = person.getCurrencyAmount();
				YztApplication.DD_MONEY = ddb;
				my_ddb.setText(ddb);
				CommonUtil.showToast(this, "充值成功");
			}
		} else if ("BalanceAndCashPwdHasSetUpMoney"
				.equals(result.action)) {
			if ("200".equals(result.msg)) {
				// The balance response carries a BalanceAndCashPwd object, and its currency amount
				// is shown as text.
				String money = ((BalanceAndCashPwd) result.result)
						.getCurrencyAmount();
				my_ddb.setText(money);
			}
		}
	}
}
