/*
 * getInstance keeps one shared helper and overwrites its context, order fields, callback and
 * notify URL on every call, so startPay uses the latest values. startPay builds the order string
 * and calls the payment service on a new thread. It then posts the result code to the main thread,
 * where onPayResult shows a toast and calls the callback only on success.
 */
package com.dradevik.dddc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alipay.standin.AlipayService;
import com.dradevik.dddc.ddutils.ToastUtil;

/**
 * 支付宝支付助手（不是界面）：用订单号、金额和服务器通知地址组成订单，交给支付宝支付，
 * 成功后回调TurnActivity.turnPage()
 */
public class PayActivity {
	/** 支付宝结果码：9000成功，8000处理中，6001用户取消 */
	private static final String RESULT_SUCCESS = "9000";
	private static final String RESULT_CONFIRMING = "8000";

	/** 支付成功后的跳转 */
	public interface TurnActivity {
		void turnPage();
	}

	private static PayActivity instance;
	private Context context;
	private String oid;
	private String money;
	private String notifyUrl;
	private TurnActivity turnActivity;

	public static PayActivity getInstance(SharedPreferences sp, Activity activity, String oid, String money,
			String notifyUrl) {
		// This overload passes no TurnActivity, so a successful payment only shows the toast.
		return getInstance(activity, sp, oid, money, null, notifyUrl);
	}

	public static PayActivity getInstance(Context context, SharedPreferences sp, String oid, String money,
			TurnActivity turnActivity, String notifyUrl) {
		if (instance == null) {
			instance = new PayActivity();
		}
		instance.context = context;
		instance.oid = oid;
		instance.money = money;
		instance.turnActivity = turnActivity;
		instance.notifyUrl = notifyUrl;
		return instance;
	}

	public void startPay(Activity activity, Pay pay) {
		// Each value is wrapped in double quotes inside key=value pairs joined by &.
		final String orderInfo = "out_trade_no=\"" + oid + "\"&subject=\"叮叮搭车\"&total_fee=\"" + money
				+ "\"&notify_url=\"" + notifyUrl + "\"";
		// The handler is bound to the main looper, so toasts and the callback run on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String resultStatus = pay(orderInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(resultStatus);
					}
				});
			}
		}.start();
	}

	/**
	 * 支付这一步：交给支付宝，返回其结果码
	 */
	private String pay(String orderInfo) {
		return AlipayService.pay(orderInfo);
	}

	private void onPayResult(String resultStatus) {
		if (RESULT_SUCCESS.equals(resultStatus)) {
			ToastUtil.shortToast(context, "支付成功");
			if (turnActivity != null) {
				turnActivity.turnPage();
			}
		} else if (RESULT_CONFIRMING.equals(resultStatus)) {
			ToastUtil.shortToast(context, "支付结果确认中");
		} else {
			ToastUtil.shortToast(context, "支付失败");
		}
	}
}
