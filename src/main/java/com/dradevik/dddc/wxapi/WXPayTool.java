/*
 * Hands the seven prepay fields of a WeixinPay to WeChatPayService.pay. When the returned code
 * equals PAID, it starts DdPayActivity with that code; any other code only shows a short toast.
 */
package com.dradevik.dddc.wxapi;

import android.content.Context;
import android.content.Intent;

import com.dradevik.dddc.ddactivity.DdPayActivity;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.tencent.mm.standin.WeChatPayService;

/**
 * 微信支付
 */
public class WXPayTool {

	/**
	 * 用服务器返回的预支付信息调起微信支付。支付成功后回到支付页（带上结果），由它向服务器查询订单结果
	 */
	public static void sendWeixinPay(Context context, WeixinPay weixinPay) {
		int errCode = WeChatPayService.pay(weixinPay.getAppid(), weixinPay.getPartnerid(), weixinPay.getPrepayid(),
				weixinPay.getPackage(), weixinPay.getNoncestr(), weixinPay.getTimestamp(), weixinPay.getSign());
		if (errCode == WeChatPayService.PAID) {
			Intent intent = new Intent(context, DdPayActivity.class);
			// Only the PAID branch reaches this line, so the extra always holds the PAID value.
			intent.putExtra("errCode", errCode);
			context.startActivity(intent);
		} else {
			ToastUtil.shortToast(context, "微信支付未完成");
		}
	}
}
