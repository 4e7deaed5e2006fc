/*
 * Drives the points-mall, top-up and cash-out screens under Robolectric and checks both what they
 * show and the user record the backend keeps. Each test first builds a logged-in user through
 * loggedIn, which returns the backend's JSON record, so assertions on "_balance" or "_cashPwd"
 * read the state that the screens changed on the server side. Screens are opened in the app's own
 * order: started takes and checks the intent each screen fires, and start turns that intent into
 * the next screen. The top-up test sets AlipayService.paid, a static flag, and the @After method
 * clears it again.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.standin.AlipayService;
import com.dradevik.dddc.activity.BankOrderActivity;
import com.dradevik.dddc.activity.CashCoinActivity;
import com.dradevik.dddc.activity.CashOutVerifyActivity;
import com.dradevik.dddc.activity.CoinExplainActivity;
import com.dradevik.dddc.activity.CoinResultActivity;
import com.dradevik.dddc.activity.GoodsHistoryActivity;
import com.dradevik.dddc.activity.GoodsListActivity;
import com.dradevik.dddc.activity.ProductionDetailActivity;
import com.dradevik.dddc.activity.SetCashPwdActivity;
import com.dradevik.dddc.activity.ShopActivity;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older generation's points mall, top-up and cash-out against the XML side of the backend replacement. */
public class OlderMoneyTest extends AppTest {

	@After
	public void billingUnpaid() {
		// The flag is static, so it outlives the test instance; without this reset, whether the
		// top-up test's first payment is refused would depend on which tests ran before it.
		AlipayService.paid = false;
	}

	/**
	 * The user starts with 100 points. The 1000-point item is refused. The 30-point item is then
	 * exchanged twice, once from the list and once from its detail page, so the balance goes 100 −
	 * 30 − 30 = 40 and the stock drops by 2.
	 */
	@Test
	public void mallExchangeTakesThePointsAndTooFewPointsAreRefused() {
		JSONObject user = loggedIn("13620001111", 100);
		JSONObject washing = backend.xml.commodities.get(0);
		// The stock is read before any exchange, so the final check is relative to whatever count
		// the backend was seeded with.
		int stock = washing.getIntValue("CommodityNum");
		GoodsListActivity mall = start(GoodsListActivity.class, null);
		// The goods sit inside a pull-to-refresh wrapper, so rows and the adapter are reached
		// through its inner ListView.
		ListView goods = ((PullToRefreshListView) mall.findViewById(R.id.lv_goods)).getRefreshableView();
		// The list and the balance both arrive asynchronously; asserting before both appear would
		// read an empty screen.
		waitFor("the goods and the balance", () -> goods.getCount() == 3 && screen(mall).contains("[我的叮叮币：] [100]"));
		assertTrue(screen(mall), screen(mall).contains("[洗车券] [30] [车载手机支架] [80] [加油卡100元] [1000]"));

		// getView builds a fresh row for position 2, the 1000-point item, and clicking its pay
		// button works without an on-screen row because the button's listener comes with the view
		// that getView returns.
		goods.getAdapter().getView(2, null, goods).findViewById(R.id.btn_pay).performClick();
		// The exchange is sent only after the confirmation dialog's button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor("the refusal", () -> "叮叮币不足".equals(ShadowToast.getTextOfLatestToast()));
		// A refused exchange leaves the balance at 100.
		assertEquals(100, user.getIntValue("_balance"));
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.btn_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		// 100 − 30 = 70 after the first exchange of the 30-point item.
		waitFor("the new balance", () -> screen(mall).contains("[我的叮叮币：] [70]"));
		// Clears the recorded toasts so that the later wait for "兑换成功" cannot be met by a toast
		// left over from the list exchange.
		ShadowToast.reset();

		// Clicking the row itself, not its pay button, opens the detail page; started checks that
		// ProductionDetailActivity was requested.
		goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
		ProductionDetailActivity detail = start(ProductionDetailActivity.class, started(mall, ProductionDetailActivity.class));
		assertTrue(screen(detail), screen(detail).contains("[洗车券] [洗车券] [任一合作洗车店洗车一次] [立即兑换]"));
		detail.findViewById(R.id.btn_confirm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor("the exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// The second exchange takes another 30: 70 − 30 = 40.
		assertEquals(40, user.getIntValue("_balance"));
		assertEquals(stock - 2, washing.getIntValue("CommodityNum"));
	}

	/**
	 * The user starts at 0. The first Alipay attempt fails because the flag is still false, and
	 * the second succeeds after it is set, so the history holds two 100-point entries, one
	 * successful and one failed.
	 */
	@Test
	public void topUpRaisesTheBalanceOnlyWhenAlipayPaysAndShowsInTheHistory() {
		JSONObject user = loggedIn("13620002222", 0);
		ShopActivity shop = start(ShopActivity.class, null);
		waitFor("the balance", () -> screen(shop).contains("[0] [叮叮币]"));
		// Picks the 100 option before paying; it is this option's amount that the successful
		// payment credits.
		shop.findViewById(R.id.rbtn_100).performClick();
		shop.findViewById(R.id.rl_pay_zhifubao).performClick();
		waitFor("the refused payment", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment credits nothing.
		assertEquals(0, user.getIntValue("_balance"));

		// Only the next payment succeeds because of this flag; the @After method turns it off
		// again.
		AlipayService.paid = true;
		shop.findViewById(R.id.rl_pay_zhifubao).performClick();
		waitFor("the payment", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, user.getIntValue("_balance"));

		shop.findViewById(R.id.coin_detail).performClick();
		GoodsHistoryActivity history = start(GoodsHistoryActivity.class, started(shop, GoodsHistoryActivity.class));
		// The pattern expects the successful entry above the failed one, newest first, with
		// [-0-9]+ [:0-9]+ matching any date and time between them.
		waitFor("the top-ups", () -> screen(history).matches(".*\\[100\\] \\[成功\\] \\[[-0-9]+ [:0-9]+\\] \\[100\\] \\[失败\\].*"));
		shop.findViewById(R.id.coin_explain).performClick();
		CoinExplainActivity explain = start(CoinExplainActivity.class, started(shop, CoinExplainActivity.class));
		assertTrue(screen(explain), screen(explain).contains("[叮叮币使用说明] [1. 叮叮币可用支付宝充值"));
	}

	/**
	 * With no cash-out password stored, the cash-out button leads to SetCashPwdActivity, and that
	 * screen then opens the cash form. There, 30 of the 100 points are withdrawn, leaving 70.
	 */
	@Test
	public void cashOutSetsThePasswordFirstAndShowsInTheHistory() {
		JSONObject user = loggedIn("13620003333", 100);
		ShopActivity shop = start(ShopActivity.class, null);
		shop.findViewById(R.id.coin_out).performClick();
		// The next screen is chosen only after an asynchronous check. peek leaves the intent in
		// place so that started can still take it.
		waitFor("the password check", () -> shadowOf(shop).peekNextStartedActivity() != null);
		SetCashPwdActivity set = start(SetCashPwdActivity.class, started(shop, SetCashPwdActivity.class));
		type(set, R.id.pwd_one, "123456");
		type(set, R.id.pwd_two, "123456");
		set.findViewById(R.id.post).performClick();
		waitFor("the password", () -> "提现密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// The backend keeps the password as this fixed 32-character string rather than as typed;
		// the wrong-password test seeds the same value, so 123456 is the matching input there.
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", user.getString("_cashPwd"));

		// The next screen is taken from the set-password screen, not from the shop.
		CashCoinActivity cash = start(CashCoinActivity.class, started(set, CashCoinActivity.class));
		waitFor("the balance", () -> screen(cash).contains("[叮叮币余额：] [100]"));
		type(cash, R.id.et_coin_num, "30");
		type(cash, R.id.et_zfb_num, "13900003333");
		type(cash, R.id.et_zfb_name, "张三");
		cash.findViewById(R.id.post).performClick();
		waitFor("the cash-out", () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
		// 100 − 30 = 70 after the cash-out.
		assertEquals(70, user.getIntValue("_balance"));
		CoinResultActivity result = start(CoinResultActivity.class, started(cash, CoinResultActivity.class));
		result.findViewById(R.id.post_sure).performClick();
		// Confirming the result screen goes back to the main screen.
		assertEquals(DdMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

		// The history screen is started directly. radioOut switches it to cash-outs, whose row
		// shows the amount, the status, the time and the account typed above.
		GoodsHistoryActivity history = start(GoodsHistoryActivity.class, null);
		history.findViewById(R.id.radioOut).performClick();
		waitFor("the cash-outs", () -> screen(history).matches(".*\\[30\\] \\[成功\\] \\[[-0-9]+ [:0-9]+\\] \\[13900003333\\].*"));
	}

	/**
	 * The seeded stored password equals what setting 123456 produced in the cash-out test, so
	 * 654321 is refused and 123456 is accepted.
	 */
	@Test
	public void wrongCashOutPasswordIsRefused() {
		// Because a password is already stored, coin_out leads to the verify screen instead of the
		// set-password screen.
		loggedIn("13620004444", 100).put("_cashPwd", "E10ADC3949BA59ABBE56E057F20F883E");
		ShopActivity shop = start(ShopActivity.class, null);
		shop.findViewById(R.id.coin_out).performClick();
		waitFor("the password check", () -> shadowOf(shop).peekNextStartedActivity() != null);
		CashOutVerifyActivity verify = start(CashOutVerifyActivity.class, started(shop, CashOutVerifyActivity.class));
		type(verify, R.id.edit_pwd, "654321");
		verify.findViewById(R.id.pwd_sure).performClick();
		waitFor("the refusal", () -> "请输入正确的密码".equals(ShadowToast.getTextOfLatestToast()));
		// Two toasts appear: getTextOfLatestToast sees only the last one, while showedToast
		// searches every toast shown, which finds the earlier message.
		assertTrue(ShadowToast.showedToast("提现密码不正确"));
		// A wrong password opens no screen.
		assertNull(shadowOf(verify).getNextStartedActivity());
		type(verify, R.id.edit_pwd, "123456");
		verify.findViewById(R.id.pwd_sure).performClick();
		waitFor("the password check", () -> shadowOf(verify).peekNextStartedActivity() != null);
		assertEquals(CashCoinActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bankCardPageShows() {
		// The whole output of screen, the class name followed by the bracketed texts, shows that
		// the page holds a single text.
		assertEquals("BankOrderActivity: [银行卡]", screen(start(BankOrderActivity.class, null)));
	}

	/** An older user with a balance, logged in on the password login screen; returns the replacement's record. */
	private JSONObject loggedIn(String phone, int balance) {
		// The phone number also serves as the nickname.
		JSONObject u = olderUser(phone, phone, "0", "0");
		// The tests later assert on this same object, and its balance changes after exchanges, so
		// the backend's updates are visible without re-reading the record.
		u.put("_balance", balance);
		// Logging in must end on DdMainActivity. The intent is only checked, because each test
		// starts its own screens.
		started(olderLogIn(phone), DdMainActivity.class);
		return u;
	}

	/**
	 * Takes the next started intent, which removes it from the shadow, so a second call reads the
	 * one after. If nothing was started, next is null and getComponent throws.
	 */
	private static Intent started(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
