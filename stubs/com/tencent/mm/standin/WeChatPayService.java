// Stand-in for WeChat pay (billing; the WeChat client, its SDK and servers are not to be had). pay() answers
// errCode -2 (not paid, as when the user cancels). Only a test may set it to paid; a payment made is then
// told to the merchant server that registered itself (what WeChat's payment notification does).
package com.tencent.mm.standin;

public class WeChatPayService {
	public static final int PAID = 0;
	public static final int NOT_PAID = -2;

	/** The merchant server's notification endpoint */
	public interface Merchant {
		void notifyPaid(String prepayId);
	}

	/** false: every payment answers not paid. Set by tests alone. */
	public static boolean paid;
	public static Merchant merchant;

	/** Pays the prepaid trade the merchant server opened; returns WeChat's errCode. */
	public static int pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
			String timeStamp, String sign) {
		if (!paid) {
			return NOT_PAID;
		}
		if (merchant != null) {
			merchant.notifyPaid(prepayId);
		}
		return PAID;
	}
}
