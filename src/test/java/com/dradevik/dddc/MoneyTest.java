/*
 * Robolectric tests of paying for a grabbed ride with balance, Alipay or WeChat, and of the
 * wallet, statements, coupons and withdrawal screens. grabbedOrder seeds a passenger, a driver and
 * an order in the backend, syncs the order through the main screen and taps 去支付. It stores
 * orderScreen, passenger and payIntent, which the tests and payScreen then use. The payment
 * services' static paid flags decide whether a payment succeeds, and billingUnpaid resets them
 * after each test. started drains the application's queue of started activities until the wanted
 * screen appears.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.standin.AlipayService;
import com.dradevik.dddc.ddactivity.AccountActivity;
import com.dradevik.dddc.ddactivity.CouponDetail;
import com.dradevik.dddc.ddactivity.DdAlipayActivity;
import com.dradevik.dddc.ddactivity.DdDetail;
import com.dradevik.dddc.ddactivity.DdFirstWithdraw;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdPayActivity;
import com.dradevik.dddc.ddactivity.DdSetPwd;
import com.dradevik.dddc.ddactivity.DdWallet;
import com.dradevik.dddc.ddactivity.DdWithdrawNew;
import com.dradevik.dddc.ddactivity.MyCoupons;
import com.dradevik.dddc.ddactivity.PassengerOrderActivity;
import com.dradevik.dddc.ddactivity.SuccessfulPay;
import com.dradevik.dddc.ddactivity.WithdrawalPwdNew;
import com.dradevik.dddc.ddutils.MD5;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;
import com.tencent.mm.standin.WeChatPayService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying for a ride, the wallet, statements, coupons and withdrawal to Alipay. */
public class MoneyTest extends AppTest {
	/**
	 * Set by grabbedOrder and used afterwards to feed the pay screen's result back.
	 */
	private PassengerOrderActivity orderScreen;
	private JSONObject passenger;
	/**
	 * The intent that 去支付 started, used both to open the pay screen and as the request in
	 * receiveResult.
	 */
	private Intent payIntent;

	/**
	 * The static paid flags outlive a test, so they are reset to unpaid for the next one.
	 */
	@After
	public void billingUnpaid() {
		AlipayService.paid = false;
		WeChatPayService.paid = false;
	}

	@Test
	public void balanceCoveringTheFarePaysAndTheDriverIsTold() {
		// Balance 50, fare 30, coupon 5: the passenger owes 30 - 5 = 25, so the balance alone pays
		// and 50 - 25 = 25 is left.
		JSONObject order = grabbedOrder("13533330001", 50, "30", "5");
		DdPayActivity pay = payScreen();
		waitFor("the balance", () -> screen(pay).contains("( 余额50.0元 )"));
		pay.findViewById(R.id.dd_verify_pay).performClick();
		confirm();
		waitFor("the payment", pay::isFinishing);
		// Result code 88 is what the pay screen returns after a successful payment.
		assertEquals(88, shadowOf(pay).getResultCode());
		assertEquals("3", order.getString("orderStatus"));
		assertEquals(25.0, passenger.getDoubleValue("_balance"), 1e-9);
		// The driver, id "D" plus the phone, is told of status "3" through the push logged by the
		// backend.
		assertTrue(backend.getLog().contains("push passengerPayPush to D13533330001 (no device): {\"oid\":\"P1\",\"orderStatus\":\"3\"}"));

		// Delivering result 88 to the order screen hides 去支付 and shows the arrival confirmation.
		shadowOf(orderScreen).receiveResult(payIntent, 88, new Intent());
		assertFalse(orderScreen.findViewById(R.id.quzhifu).isShown());
		assertTrue(orderScreen.findViewById(R.id.querendaoda).isShown());
		// Clearing the saved order makes the wait below pass only after a fresh sync, which must
		// read status "3".
		SaveDataAndGetDataFileUtil.setLastOrder(null);
		start(DdMainActivity.class, new Intent());
		waitFor("the order read again", () -> SaveDataAndGetDataFileUtil.getLastOrder() != null);
		assertEquals("3", SaveDataAndGetDataFileUtil.getLastOrder().getOrderStatus());
	}

	@Test
	public void alipayPaysTheRestOnlyWhenTheBillingServicePays() {
		// Balance 10 against a fare of 30 leaves 20 to Alipay; with AlipayService.paid still
		// false, the payment fails.
		JSONObject order = grabbedOrder("13533330002", 10, "30", "0");
		DdPayActivity pay = payScreen();
		waitFor("the balance", () -> screen(pay).contains("( 余额10.0元 )"));
		pay.findViewById(R.id.dd_zhifubao).performClick();
		pay.findViewById(R.id.dd_verify_pay).performClick();
		confirm();
		waitFor("the refused payment", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment leaves the order at status "2" and takes nothing from the balance.
		assertEquals("2", order.getString("orderStatus"));
		assertEquals(10.0, passenger.getDoubleValue("_balance"), 1e-9);

		AlipayService.paid = true;
		pay.findViewById(R.id.dd_verify_pay).performClick();
		confirm();
		waitFor("the payment", pay::isFinishing);
		assertEquals(88, shadowOf(pay).getResultCode());
		assertEquals("3", order.getString("orderStatus"));
		// Once Alipay succeeds, the whole balance of 10 is used as well, and the trade records the
		// full 30 as paid.
		assertEquals(0.0, passenger.getDoubleValue("_balance"), 1e-9);
		assertEquals("30", passenger.getJSONArray("_trades").getJSONObject(0).getString("actualPaymentMoney"));
	}

	@Test
	public void balanceAFractionShortLeavesTheExactRestToAlipay() {
		// A balance of 9.5 against a fare of 10 leaves exactly 0.5 for Alipay; afterwards the
		// balance must be exactly 0.
		JSONObject order = grabbedOrder("13533330008", 9.5, "10", "0");
		DdPayActivity pay = payScreen();
		waitFor("the balance", () -> screen(pay).contains("( 余额9.5元 )"));
		AlipayService.paid = true;
		pay.findViewById(R.id.dd_zhifubao).performClick();
		pay.findViewById(R.id.dd_verify_pay).performClick();
		confirm();
		waitFor("the payment", pay::isFinishing);
		assertEquals("3", order.getString("orderStatus"));
		assertEquals(0.0, passenger.getDoubleValue("_balance"), 1e-9);
	}

	@Test
	public void weChatPaymentIsConfirmedByTheOrderResultQuery() {
		JSONObject order = grabbedOrder("13533330003", 0, "30", "0");
		// The controller is kept so the intent the payment starts can be delivered to this same
		// screen with newIntent.
		ActivityController<DdPayActivity> c = Robolectric.buildActivity(DdPayActivity.class, payIntent).setup();
		DdPayActivity pay = c.get();
		waitFor("the balance", () -> screen(pay).contains("( 余额0.0元 )"));
		WeChatPayService.paid = true;
		pay.findViewById(R.id.dd_weixin).performClick();
		pay.findViewById(R.id.dd_verify_pay).performClick();
		confirm();
		// The DdPayActivity intent started after WeChat reports PAID goes back into the open
		// screen, and the order must be at status "3" afterwards.
		c.newIntent(started(DdPayActivity.class));
		assertEquals("3", order.getString("orderStatus"));
		// The order screen is reopened without an "err" extra.
		assertEquals(null, started(PassengerOrderActivity.class).getStringExtra("err"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void walletStatementsAndCouponsShowWhatTheBackendHolds() {
		login("13533330004");
		passenger = backend.users.get(UserUtil.getLoginUser().getLoginId());
		passenger.put("_balance", 42.5);
		passenger.put("_integral", 7);
		// One income trade of 20 and one payment of 30, of which 25 was actually paid and 5
		// covered by a coupon; with the deposit of 10, the statement totals below read 20.0, 25.0
		// and 10.0.
		passenger.put("_trades", JSONArray.parseArray("[{tradeType:1,tradeMoney:'20',tradeTime:0},"
				+ "{tradeType:2,tradeMoney:'30',actualPaymentMoney:'25',couponMoney:'5',tradeTime:0}]"));
		passenger.put("_deposits", JSONArray.parseArray("[{depositMoney:10,zfbAccount:'a@b.cn',depositStatus:'2',depositTime:0}]"));
		passenger.put("_coupons", JSONArray.parseArray("[{userCouponId:'C1',couponType:'2',couponStatus:'2',couponMoney:'5',"
				+ "expiredTime:'2027-01-01',usageRule:'满20可用'},{userCouponId:'C2',couponType:'1',couponStatus:'3',expiredTime:'2026-01-01'}]"));

		DdWallet wallet = start(DdWallet.class, null);
		waitFor("the wallet", () -> "42.5".equals(text(wallet, R.id.tv_yue)));
		// The integral of 7 is shown as "7.0".
		assertEquals("7.0", text(wallet, R.id.tv_shengyu));
		assertEquals("1", text(wallet, R.id.tv_zhangshu));
		wallet.findViewById(R.id.rl_yue).performClick();
		// started waits for the intent the click produced and takes it off the queue.
		AccountActivity account = start(AccountActivity.class, started(AccountActivity.class));
		account.findViewById(R.id.tv_mingxi).performClick();
		DdDetail detail = start(DdDetail.class, started(DdDetail.class));
		assertEquals("20.0 25.0 10.0", text(detail, R.id.tv_shouru) + " " + text(detail, R.id.tv_zhichu) + " " + text(detail, R.id.tv_zongtixian));
		waitFor("the statement", () -> screen(detail).contains("[搭车收入]"));
		assertTrue(screen(detail).contains("[应付  30] [已付  25] [包括出行券 ￥5]"));
		detail.findViewById(R.id.tv_tixian_mingxi).performClick();
		waitFor("the withdrawals", () -> screen(detail).contains("[提现状态：提现成功] [提现：￥10.0]"));

		wallet.findViewById(R.id.rl_quan).performClick();
		MyCoupons coupons = start(MyCoupons.class, started(MyCoupons.class));
		waitFor("the coupons", () -> screen(coupons).contains("(已激活)"));
		assertTrue(screen(coupons).contains("(已使用)"));
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.my_coupons_list)).getRefreshableView();
		// Clicking the first row opens the detail of coupon C1, whose fields are checked below.
		list.performItemClick(list.getChildAt(0), 0, 0);
		CouponDetail detailOfCoupon = start(CouponDetail.class, started(CouponDetail.class));
		assertTrue(screen(detailOfCoupon).contains("[出行券] [5元] [已激活] [有效期至2027-01-01] [使用规则] [满20可用]"));
	}

	@Test
	public void firstWithdrawalVerifiesThePhoneSetsThePasswordAndIsRefusedAboveTheBalance() {
		login("13533330005");
		passenger = backend.users.get(UserUtil.getLoginUser().getLoginId());
		passenger.put("_balance", 50.0);
		// The controller is kept so the wallet can reload its balance after the withdrawal.
		ActivityController<DdWallet> walletScreen = Robolectric.buildActivity(DdWallet.class).setup();
		DdWallet wallet = walletScreen.get();
		waitFor("the wallet", () -> "50.0".equals(text(wallet, R.id.tv_yue)));
		wallet.findViewById(R.id.rl_yue).performClick();
		AccountActivity account = start(AccountActivity.class, started(AccountActivity.class));
		account.findViewById(R.id.bt_tixian).performClick();
		DdWithdrawNew verify = start(DdWithdrawNew.class, started(DdWithdrawNew.class));
		verify.findViewById(R.id.tv_huoqu).performClick();
		waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The SMS code is read from the backend's log, as in login.
		type(verify, R.id.et_yanzhengnum, smsCode("13533330005"));
		verify.findViewById(R.id.bt_outmoney).performClick();
		DdSetPwd setPwd = start(DdSetPwd.class, started(DdSetPwd.class));
		// The same six digits go into both fields; the backend stores their MD5 as _depositPwd.
		type(setPwd, R.id.ed_telephone, "123456");
		type(setPwd, R.id.ed_pwd, "123456");
		setPwd.findViewById(R.id.bt_tixian).performClick();
		DdAlipayActivity withdraw = start(DdAlipayActivity.class, started(DdAlipayActivity.class));
		assertEquals(MD5.getMd5Value("123456"), passenger.getString("_depositPwd"));
		// 51 is more than the balance of 50, so the refusal toast appears at once, without any
		// wait.
		type(withdraw, R.id.ed_tixianjie, "51");
		type(withdraw, R.id.ed_telephone, "13533330005");
		type(withdraw, R.id.ed_pwd, "张三");
		withdraw.findViewById(R.id.bt_tixian).performClick();
		assertEquals("对不起！您的钱包余额不足", ShadowToast.getTextOfLatestToast());
		// Withdrawing 30 from 50 leaves 20, which the backend and then the reloaded wallet must
		// show.
		type(withdraw, R.id.ed_tixianjie, "30");
		withdraw.findViewById(R.id.bt_tixian).performClick();
		started(SuccessfulPay.class);
		assertEquals(20.0, passenger.getDoubleValue("_balance"), 1e-9);
		assertEquals("13533330005", passenger.getJSONArray("_deposits").getJSONObject(0).getString("zfbAccount"));
		walletScreen.pause().resume();
		waitFor("the wallet", () -> "20.0".equals(text(wallet, R.id.tv_yue)));
		wallet.findViewById(R.id.rl_yue).performClick();
		// A second withdrawal on the same day is refused with a toast.
		start(AccountActivity.class, started(AccountActivity.class)).findViewById(R.id.bt_tixian).performClick();
		assertEquals("对不起！每日只能提现一次！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawalPasswordIsCheckedByTheBackend() {
		login("13533330006");
		passenger = backend.users.get(UserUtil.getLoginUser().getLoginId());
		passenger.put("_balance", 50.0);
		// With isDeposit "2" and a stored password, the withdraw button goes to the password check
		// instead of the first-time flow.
		passenger.put("isDeposit", "2");
		passenger.put("_depositPwd", MD5.getMd5Value("654321"));
		DdWallet wallet = start(DdWallet.class, null);
		waitFor("the wallet", () -> "50.0".equals(text(wallet, R.id.tv_yue)));
		wallet.findViewById(R.id.rl_yue).performClick();
		AccountActivity account = start(AccountActivity.class, started(AccountActivity.class));
		account.findViewById(R.id.bt_tixian).performClick();
		WithdrawalPwdNew pwd = start(WithdrawalPwdNew.class, started(WithdrawalPwdNew.class));
		type(pwd, R.id.ed_mima, "123456");
		pwd.findViewById(R.id.bt_tixian).performClick();
		// A wrong password is refused by the backend and keeps the user on the password screen.
		waitFor("the refusal", () -> "提现密码输入不正确".equals(ShadowToast.getTextOfLatestToast()));
		type(pwd, R.id.ed_mima, "654321");
		pwd.findViewById(R.id.bt_tixian).performClick();
		started(DdAlipayActivity.class);
	}

	@Test
	public void loginPasswordOpensSettingTheWithdrawalPassword() {
		login("13533330007");
		// Setting the login password directly lets DdFirstWithdraw check a known value.
		backend.users.get(UserUtil.getLoginUser().getLoginId()).put("_password", MD5.getMd5Value("112233"));
		DdFirstWithdraw first = start(DdFirstWithdraw.class, null);
		type(first, R.id.ed_pwd, "112233");
		first.findViewById(R.id.bt_tixian).performClick();
		started(DdSetPwd.class);
	}

	/**
	 * Logs the passenger in with this balance, seeds a driver and an order the driver grabbed, syncs it on the
	 * main screen, opens it and taps 去支付.
	 */
	private JSONObject grabbedOrder(String phone, double balance, String totalMoney, String couponMoney) {
		// Logs in as the passenger and gives them the balance the test needs.
		login(phone);
		passenger = backend.users.get(UserUtil.getLoginUser().getLoginId());
		passenger.put("_balance", balance);
		JSONObject driver = new JSONObject();
		driver.put("loginId", "D" + phone);
		driver.put("tellphone", "13900000000");
		driver.put("nickName", "李");
		driver.put("sex", "1");
		driver.put("aliasId", "alias-driver");
		backend.users.put("D" + phone, driver);
		JSONObject order = new JSONObject();
		// Takes the phone's last digit, so "13533330001" gives "P1", the oid seen in the push log
		// line.
		String oid = "P" + phone.substring(10);
		order.put("oid", oid);
		order.put("orderStatus", "2");
		order.put("userType", "2");
		order.put("isLongDistance", "1");
		order.put("totalMoney", totalMoney);
		order.put("couponMoney", couponMoney);
		order.put("setOutTime", "2027-01-05 08:00:00");
		// The grab time is set to now.
		order.put("grabOrderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		order.put("startAddress", "西单");
		order.put("startLongitude", "116.37");
		order.put("startLatitude", "39.91");
		order.put("endLongitude", "116.46");
		order.put("endLatitude", "39.91");
		order.put("endAddress", "国贸");
		order.put("_publisherId", passenger.getString("loginId"));
		order.put("_grabberId", "D" + phone);
		backend.orders.put(oid, order);
		// Clearing the saved order makes the wait below pass only once the main screen has synced
		// this order.
		SaveDataAndGetDataFileUtil.setLastOrder(null);
		start(DdMainActivity.class, new Intent());
		waitFor("the order sync", () -> SaveDataAndGetDataFileUtil.getLastOrder() != null);
		Intent open = new Intent().putExtra("from", "main").putExtra("1", "1");
		orderScreen = start(PassengerOrderActivity.class, open);
		orderScreen.findViewById(R.id.quzhifu).performClick();
		// started blocks until 去支付 has launched the pay screen, and keeps its intent for payScreen
		// and for receiveResult.
		payIntent = started(DdPayActivity.class);
		return order;
	}

	private DdPayActivity payScreen() {
		return start(DdPayActivity.class, payIntent);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next screen of this class the app started, skipping the ones started before it. */
	private static Intent started(Class<?> cls) {
		// A one-slot array carries the match out of the lambda.
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			// Each pass takes every queued intent off the application-wide queue, so other screens
			// started before the wanted one are discarded; waitFor repeats the pass until a match
			// appears or 20 s have passed.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static void confirm() {
		// Clicks the positive button of the dialog shown last and idles the main looper so its
		// handler runs.
		click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
	}
}
