package com.dradevik.dddc.wxapi;

import android.content.Context;

import com.dradevik.dddc.ddutils.ToastUtil;

/**
 * 微信支付
 */
public class WXPayTool {

	/**
	 * 用服务器返回的预支付信息调起微信支付。本程序没有微信客户端/SDK，微信支付不可用，订单保持未支付
	 */
	public static void sendWeixinPay(Context context, WeixinPay weixinPay) {
		ToastUtil.shortToast(context, "未检测到微信客户端，微信支付不可用");
	}
}
