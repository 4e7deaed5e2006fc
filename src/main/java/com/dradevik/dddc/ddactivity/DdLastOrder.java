/*
 * Shows up to two stored orders, the last order and the long order, each in its own row with a
 * divider view, and shows only the no-order layout when neither exists. Both orders are read from
 * SaveDataAndGetDataFileUtil once in onCreate and are not reloaded afterwards. Tapping a row opens
 * an order screen chosen by that order's user type. Pushed broadcasts handled in onMyReceive are
 * matched by order id against the two stored orders, and then either relabel that row's status or
 * hide the row.
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.LastOrder;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.Tool;

/**
 * @Description:最近订单activity
 */
public class DdLastOrder extends DdBaseActivity implements View.OnClickListener {

	private RelativeLayout rl_no_order, rl_order;
	private TextView tv_ispay, tv_fee1;
	private TextView tv_time, tv_start, tv_end, tv_money, tv_number,
			tv_message;
	/**
	 * Null means there is no recent order, so its row and divider stay hidden.
	 */
	private LastOrder lastOrder;
	/**
	 * Null means there is no long order, so its row and divider stay hidden.
	 */
	private LastOrder longLastOrder;
	private RelativeLayout rl_long_order;
	private TextView tv_time2;
	private TextView tv_start2;
	private TextView tv_end2;
	private TextView tv_money2;
	private TextView tv_number2;
	private TextView tv_message2;
	private TextView tv_ispay2;
	private TextView tv_fee2;
	private TextView tv_coupon_money2;
	private TextView tv_coupon_money;
	private View view;
	private View view2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_last_order);
		initTitle("最近订单");
		regReceiver("dingding.common.action");
		// Both orders must be loaded before initView, because each row's visibility is decided
		// only by whether its order is null.
		lastOrder = SaveDataAndGetDataFileUtil.getLastOrder();
		longLastOrder = SaveDataAndGetDataFileUtil.getLongLastOrder();
		initView();
	}

	private void initView() {
		// When both orders are null, this is the only view looked up, so the row fields stay null;
		// hideOrChangeOrder checks for that before comparing visibility.
		rl_no_order = (RelativeLayout) findViewById(R.id.rl_no_order); // 没有订单
		/** 两个都没有则显示无订单 **/
		if (lastOrder == null && longLastOrder == null) {
			rl_no_order.setVisibility(View.VISIBLE);
		} else {
			view = findViewById(R.id.view);
			view2 = findViewById(R.id.view2);
			rl_order = (RelativeLayout) findViewById(R.id.rl_order);
			rl_order.setOnClickListener(this);
			rl_long_order = (RelativeLayout) findViewById(R.id.rl_long_order);
			rl_long_order.setOnClickListener(this);
			/** 判断是否有最近订单 **/
			if (lastOrder == null) {
				rl_order.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			/** 判断是否有长单 **/
			if (longLastOrder == null) {
				rl_long_order.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
			}
			/** 显示数据属性 **/
			if (lastOrder != null) { // 不为空
				rl_order.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				tv_time = (TextView) findViewById(R.id.tv_time); // 出发时间
				tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);// 优惠券
				tv_time.setText(lastOrder.getOutTime());
				tv_start = (TextView) findViewById(R.id.tv_startposition); // 起始地点
				tv_start.setText(lastOrder.getStartAddress());
				tv_end = (TextView) findViewById(R.id.tv_endposition);// 结束地点
				tv_end.setText(lastOrder.getEndAddress());
				tv_money = (TextView) findViewById(R.id.tv_money); // 费用
				// Shows the total as "￥" plus the total money; the platform fee line reads e.g.
				// 平台费5元 for a platform cost of "5".
				tv_money.setText("￥" + lastOrder.getTotalMoney());
				tv_message = (TextView) findViewById(R.id.tv_message);// 留言
				tv_message.setText("留言：" + lastOrder.getMessage());
				tv_number = (TextView) findViewById(R.id.tv_number); // 乘坐人数
				tv_number.setText(lastOrder.getNumber() + "人合乘");
				tv_ispay = (TextView) findViewById(R.id.tv_ispay); // 是否支付
				tv_fee1 = (TextView) findViewById(R.id.tv_fee1);
				tv_fee1.setText("平台费" + lastOrder.getPlatformCost() + "元");
				// The coupon note applies only to user type "2" with a non-null coupon amount. "0"
				// makes it INVISIBLE, which keeps its space, and any other value such as "10"
				// shows (已用10元优惠券). For other user types the coupon view keeps its layout
				// visibility.
				if ("2".equals(lastOrder.getUserType())) {
					if (lastOrder.getCouponMoney() != null) {
						tv_money.setText("￥" + lastOrder.getTotalMoney());
						if (!"0".equals(lastOrder.getCouponMoney())) {
							tv_coupon_money.setVisibility(View.VISIBLE);
							tv_coupon_money.setText("(已用" + lastOrder.getCouponMoney() + "元优惠券)");
						} else {
							tv_coupon_money.setVisibility(View.INVISIBLE);
						}
					}
				}
				Tool.dingdingLog(lastOrder.getCouponMoney() + "优惠金额");
				/** 获得订单状态设置view属性 **/
				setOrderText(lastOrder.getOrderStatus(), tv_ispay);
			}
			// Fills the long-order row the same way using the views suffixed 2, including the same
			// coupon rule.
			if (longLastOrder != null) { // 不为空
				rl_long_order.setVisibility(View.VISIBLE);
				view2.setVisibility(View.VISIBLE);
				tv_time2 = (TextView) findViewById(R.id.tv_time2);// 出发时间
				tv_time2.setText(longLastOrder.getOutTime());
				tv_coupon_money2 = (TextView) findViewById(R.id.tv_coupon_money2); // 优惠券
				tv_start2 = (TextView) findViewById(R.id.tv_startposition2); // 起始地点
				tv_start2.setText(longLastOrder.getStartAddress());
				tv_end2 = (TextView) findViewById(R.id.tv_endposition2);// 结束地点
				tv_end2.setText(longLastOrder.getEndAddress());
				tv_money2 = (TextView) findViewById(R.id.tv_money2); // 费用
				tv_money2.setText("￥" + longLastOrder.getTotalMoney());
				tv_message2 = (TextView) findViewById(R.id.tv_message2);// 留言
				tv_message2.setText("留言：" + longLastOrder.getMessage());
				tv_number2 = (TextView) findViewById(R.id.tv_number2); // 乘坐人数
				tv_number2.setText(longLastOrder.getNumber() + "人合乘");
				tv_ispay2 = (TextView) findViewById(R.id.tv_ispay2); // 是否支付
				tv_fee2 = (TextView) findViewById(R.id.tv_fee2);
				tv_fee2.setText("平台费" + longLastOrder.getPlatformCost() + "元");
				if ("2".equals(longLastOrder.getUserType())) {
					if (longLastOrder.getCouponMoney() != null) {
						tv_money2.setText("￥" + longLastOrder.getTotalMoney());
						if (!"0".equals(longLastOrder.getCouponMoney())) {
							tv_coupon_money2.setVisibility(View.VISIBLE);
							tv_coupon_money2.setText("(已用" + longLastOrder.getCouponMoney() + "元优惠券)");
						} else {
							tv_coupon_money2.setVisibility(View.INVISIBLE);
						}
					}
				}
				/** 获得订单状态设置view属性 **/
				setOrderText(longLastOrder.getOrderStatus(), tv_ispay2);
			}
		}
	}

	/**
	 * @fun 获得订单状态设置view属性
	 */
	private void setOrderText(String orderType, TextView tv) {
		// Status "1" (awaiting grab) and "2" (awaiting payment) share one color, and "3" (paid)
		// uses another. Any other code, including null, leaves the label's current text and color
		// unchanged, so a pushed unknown status keeps the old label.
		if ("1".equals(orderType)) {
			tv.setText("待抢单");
			tv.setTextColor(Color.parseColor("#ff4c4b"));
		} else if ("2".equals(orderType)) {
			tv.setText("待支付");
			tv.setTextColor(Color.parseColor("#ff4c4b"));
		} else if ("3".equals(orderType)) {
			tv.setText("已支付");
			tv.setTextColor(Color.parseColor("#8e8e93"));
		}
	}

	@Override
	public void onClick(View v) {
		// A row is hidden whenever its order is null, so the order dereferenced in each case
		// belongs to a row that was shown.
		switch (v.getId()) {
		case R.id.rl_order:
			// User type "1" opens DdOrderActivity and any other value opens
			// PassengerOrderActivity. Both receive "from"="main" plus a marker extra whose key and
			// value are "1" here and "2" for the long order.
			if ("1".equals(lastOrder.getUserType())) {
				Intent intent = new Intent(context, DdOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("from", "main");
				bundle.putString("1", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, PassengerOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("from", "main");
				bundle.putString("1", "1");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.rl_long_order:

			if ("1".equals(longLastOrder.getUserType())) {
				Intent intent = new Intent(context, DdOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("from", "main");
				bundle.putString("2", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, PassengerOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("from", "main");
				bundle.putString("2", "2");
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onMyReceive(Intent intent) {
		super.onMyReceive(intent);
		/** 抢单消息推送 ==> 待支付 **/
		if ("competitiveOrderPush".equals(intent.getStringExtra("modular")) || "passengerPayPush".equals(intent.getStringExtra("modular"))) {
			String oid = intent.getStringExtra("oid");
			String orderStatus = intent.getStringExtra("orderStatus");
			hideOrChangeOrder(oid, orderStatus, "1");
		}
		/** 取消订单消息推送 ==>隐藏该订单 **/
		if ("cancelOrderPush".equals(intent.getStringExtra("modular")) || "confirmArrivalPush".equals(intent.getStringExtra("modular"))) {
			String oid = intent.getStringExtra("oid");
			String orderStatus = intent.getStringExtra("orderStatus");
			hideOrChangeOrder(oid, orderStatus, "2");
		}
	}

	/**
	 * An empty or null oid does nothing. The oid is compared with the last order first and with
	 * the long order only on a mismatch, so an id shared by both affects only the last-order row.
	 */
	private void hideOrChangeOrder(String oid, String orderStatus, String type) {
		if (!TextUtils.isEmpty(oid)) {
			/** 抢单消息推送 **/
			if ("1".equals(type)) {
				if (lastOrder != null) {
					if (oid.equals(lastOrder.getOid())) {
						// tv_ispay was looked up in initView whenever lastOrder is non-null, so it
						// is set here.
						setOrderText(orderStatus, tv_ispay);
					} else if (longLastOrder != null) {
						if (oid.equals(longLastOrder.getOid())) {
							setOrderText(orderStatus, tv_ispay2);
						}
					}
				} else if (longLastOrder != null) {
					if (oid.equals(longLastOrder.getOid())) {
						setOrderText(orderStatus, tv_ispay2);
					}
				}
			} else if ("2".equals(type)) { /** 取消，确认到达消息推送 **/
				if (lastOrder != null) {
					if (oid.equals(lastOrder.getOid())) {
						rl_order.setVisibility(View.GONE);
					} else if (longLastOrder != null) {
						if (oid.equals(longLastOrder.getOid())) {
							rl_long_order.setVisibility(View.GONE);
						}
					}
				} else if (longLastOrder != null) {
					if (oid.equals(longLastOrder.getOid())) {
						rl_long_order.setVisibility(View.GONE);
					}
				}
				/** 判断两个订单是都都隐藏，如果都隐藏则显示没有订单界面 **/
				// 没有任何订单时订单布局未初始化
				if (rl_order != null && rl_long_order != null
						&& View.GONE == rl_order.getVisibility() && View.GONE == rl_long_order.getVisibility()) {
					rl_no_order.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
