/*
 * Shows one coupon, passed as a Serializable under "key" in the extras: its type, the amount for
 * travel coupons only, the status text, the expiry and the usage rule.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.GetCouponsBean;

/**
 * 优惠券详情：显示 MyCoupons 放在 Bundle "key" 中的优惠券。
 */
public class CouponDetail extends DdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon_info);
		initTitle("优惠券详情");
		// Expects both the extras and the coupon to be present.
		GetCouponsBean coupon = (GetCouponsBean) getIntent().getExtras().getSerializable("key");
		// 类型 "1" 洗车券、"2" 出行券；状态 "1"-"4" 依次为未激活、已激活、已使用、已失效
		((TextView) findViewById(R.id.tv_xichequan)).setText("1".equals(coupon.getCouponType()) ? "洗车券" : "出行券");
		((TextView) findViewById(R.id.tv_coupon_money)).setText(
				"2".equals(coupon.getCouponType()) ? coupon.getCouponMoney() + "元" : "");
		// Status "n" maps to status[n-1], so "3" gives 已使用. Any other value, for example "5" or
		// null, leaves the text empty.
		String[] status = { "未激活", "已激活", "已使用", "已失效" };
		String statusText = "";
		for (int i = 0; i < status.length; i++) {
			if ((i + 1 + "").equals(coupon.getCouponStatus())) {
				statusText = status[i];
			}
		}
		((TextView) findViewById(R.id.tv_zhuangtai)).setText(statusText);
		((TextView) findViewById(R.id.tv_youxiaoqi)).setText("有效期至" + coupon.getExpiredTime());
		((TextView) findViewById(R.id.tv_use_rule)).setText(coupon.getUsageRule());
	}
}
