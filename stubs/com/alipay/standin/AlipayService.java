// Stand-in for Alipay's payment service (billing; its SDK and servers are not to be had). pay() answers
// "6001" (not paid, as when the user leaves the cashier). Only a test may set it to paid; a payment made
// is then told to the merchant server that registered itself (what Alipay's notify_url call does).
package com.alipay.standin;

public class AlipayService {
	public static final String PAID = "9000";
	public static final String NOT_PAID = "6001";

	/** The merchant server's notification endpoint */
	public interface Merchant {
		void notifyPaid(String tradeNo, String amount);
	}

	/** false: every payment answers not paid. Set by tests alone. */
	public static boolean paid;
	public static Merchant merchant;

	/** Pays an order given as Alipay's order string (out_trade_no="…"&total_fee="…"&…); returns the result status. */
	public static String pay(String orderInfo) {
		if (!paid) {
			return NOT_PAID;
		}
		if (merchant != null) {
			merchant.notifyPaid(field(orderInfo, "out_trade_no"), field(orderInfo, "total_fee"));
		}
		return PAID;
	}

	private static String field(String orderInfo, String name) {
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1).replace("\"", "");
			}
		}
		return null;
	}
}
