/*
 * Pays for one order, splitting the total between the wallet balance and an external channel. The
 * order id, total and coupon come from intent extras. Each resume posts goToPay (request 123),
 * whose response either shows an already-paid dialog or sets theBalance, zhifubaoAmount and
 * isNeedZhiFu. Those fields, with payType from the channel rows, decide the confirm text and the
 * orderPay request (111), so the 123 response must arrive before confirming. A successful orderPay
 * either starts the chosen channel or, for balance only, marks the cached orders paid and finishes
 * with result 88. onNewIntent checks the outcome through queryOrderResult (999).
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.DdWalletEntityBean;
import com.dradevik.dddc.ddbean.GetUserWallet;
import com.dradevik.dddc.ddbean.PassengerPay;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.SaveDataAndGetDataFileUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.pay.Pay;
import com.dradevik.dddc.pay.PayActivity;
import com.dradevik.dddc.wxapi.WXPayTool;
import com.dradevik.dddc.wxapi.WeixinPay;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DdPayActivity extends DdBaseActivity implements View.OnClickListener {
	private ImageButton back;
	private RelativeLayout dd_weixin, dd_zhifubao;
	private LinearLayout rl_quan;
	private TextView verify_pay,money_num,money;
	private TextView balance_num;
	/**
	 * Amounts are kept as decimal strings taken from the intent extras. totalMoney is the full
	 * order price, and both strings are sent unchanged in the orderPay request.
	 */
	String couponMoney,totalMoney;
	/**
	 * jiaqian holds the raw totalMoney extra. theBalance comes from the goToPay response, is set
	 * to "0.0" when blank, and stays null until a response with order status "2" arrives.
	 */
	private String jiaqian,theBalance;
	private ImageView choice,no_choice,iv_no_choice_weixin;
	private GetUserWallet getUserWallet;
	/**
	 * "3" means no channel is picked yet. The channel rows set "1" (Alipay) or "2" (WeChat), but
	 * only while isNeedZhiFu is true, so a balance-only payment sends "3".
	 */
	private  String payType="3";
	private String  orderid;
	/**
	 * Exact amount left after the balance, used for display and for the payment request.
	 */
	private String zhifubaoAmount;
	/**
	 * False until the goToPay response shows a positive remainder. It gates the channel rows, the
	 * must-pick check on confirm, and which amounts go into orderPay.
	 */
	private boolean isNeedZhiFu ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_pay);
		initTitle("支付");
		initView();
	}

	private void initView() {
		orderid = getIntent().getStringExtra("oid");
		couponMoney = getIntent().getStringExtra("couponMoney");
		// A missing coupon extra becomes "0", which also swaps the coupon label for the no-coupon
		// text further down.
		if (couponMoney == null) {
			couponMoney = "0";
		}

		jiaqian = getIntent().getStringExtra("totalMoney");
		money_num = (TextView) findViewById(R.id.tv_money_num);
        totalMoney = jiaqian;
		money_num.setText(totalMoney + "元");
		TextView tv_quan = (TextView) findViewById(R.id.tv_quan);
		tv_quan.setText("¥" + couponMoney + "（已用出行券）");
		money = (TextView) findViewById(R.id.tv_money);
		balance_num = (TextView) findViewById(R.id.tv_balance_num);
		verify_pay = (TextView) findViewById(R.id.dd_verify_pay);
		verify_pay.setOnClickListener(this);
		rl_quan = (LinearLayout) findViewById(R.id.rl_quan);
		if("0".equals(couponMoney)){
			tv_quan.setText("暂无优惠券可用");
		}
		choice = (ImageView) findViewById(R.id.iv_choice);
		choice.setOnClickListener(this);
		no_choice = (ImageView) findViewById(R.id.iv_no_choice);
		iv_no_choice_weixin = (ImageView) findViewById(R.id.iv_no_choice_weixin);
		back = (ImageButton) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		dd_weixin = (RelativeLayout) findViewById(R.id.dd_weixin);
		dd_weixin.setOnClickListener(this);
		dd_zhifubao = (RelativeLayout) findViewById(R.id.dd_zhifubao);
		dd_zhifubao.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from a payment app, so the balance and order
		// status are fetched again each time.
		getData();
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent with extras is handled by asking the server for the order result, and the
		// answer is routed under request 999.
		if(intent.getExtras()!=null){
			showProgressDialogIsCanceledOnTouchOutside("正在加载数据，请稍等",false);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("oid", orderid);
			httpRequestByPost(map, "queryOrderResult", 999);
		}
	}
	@Override
	protected void onHttpRequestErr() {
		super.onHttpRequestErr();
		// Any failed request closes the screen, whether it was the balance fetch, the payment or
		// the result query.
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.dd_zhifubao:
			// The channel rows only react once an external payment is needed; with balance only,
			// payType keeps its default.
			if(isNeedZhiFu) {
				iv_no_choice_weixin.setBackgroundResource(R.drawable.radio_button_normal);
				no_choice.setBackgroundResource(R.drawable.radio_button_pressed);
				payType="1";
			}
			break;
		case R.id.dd_weixin:
			if(isNeedZhiFu) {
				iv_no_choice_weixin.setBackgroundResource(R.drawable.radio_button_pressed);
				no_choice.setBackgroundResource(R.drawable.radio_button_normal);
				payType="2";
			}
			break;
		case R.id.dd_verify_pay:
			if(isNeedZhiFu) {
				if ("3".equals(payType)) {
					ToastUtil.showToast(this, "请先选择一种支付方式！");
					return;
				}
			}
			String s = null;
			if(!isNeedZhiFu) {
				s = "确认使用叮叮余额支付" +  totalMoney + "元进行交易?";
			}else {
				// With a positive balance the text names both parts: total 25.5 and balance 10.0
				// read as 10.0 from the balance and 15.5 by the channel. A zero balance names only
				// the channel and the full total.
				if (Double.parseDouble(theBalance) > 0) {
					s = "确认使用叮叮余额支付" + theBalance + "元," + ("1".equals(payType)?"支付宝":"微信") + "支付" + zhifubaoAmount + "元进行交易?";
				} else {
					s = "确认使用" + ("1".equals(payType)?"支付宝":"微信") + "支付" + totalMoney + "元进行交易?";
				}
			}
			Tool.showDialog(context, s, new DialogCustomListener() {
				
				@Override
				public void confirm() {
					showProgressDialog("正在支付，请稍等");
					// The third argument is zhifubaoAmount, or "0" when the balance covers
					// everything. The fourth is theBalance when a channel is needed, otherwise the
					// whole total. The last is the device's IPv4 address from getPsdnIp.
					PassengerPay passenger = new PassengerPay(getUserId_2(), orderid, isNeedZhiFu ?
							zhifubaoAmount : "0", (isNeedZhiFu ?
							theBalance : totalMoney), totalMoney, couponMoney, payType, getPsdnIp());
					RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "orderPay", passenger);
					httpRequestByPost(requestNetBaseBean,111);
				}
				
				@Override
				public void cancel() {
				}
			});
			break;

		default:
			break;
			
		}
	
	}
	
	private void getData(){
        showProgressDialog("正在获取您的余额，请稍等...");
        // Request 123 sends the login id and the order id. The response is read for the order
        // status and the currency amount.
        DdWalletEntityBean WalletEntityBean = new DdWalletEntityBean(UserUtil.getLoginUser().getLoginId(),orderid);
        RequestNetBaseBean requestNetBaseBean = new RequestNetBaseBean("", "goToPay", WalletEntityBean);
		httpRequestByPost(requestNetBaseBean,123);
	}
	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		// Every response is parsed the same way: responseCode 200 selects a branch by requestId,
		// and any other code shows responseMessage as a toast.
		JSONObject jsonObject = JSON.parseObject(response);
		int resCode = jsonObject.getIntValue("responseCode");
		JSONObject responseBody = jsonObject.getJSONObject("responseBody");
		if(resCode==200){
			if(requestId == 111){
				if(isNeedZhiFu) {
					if ("1".equals(payType)) {
						// Channel "1" hands PayActivity the oid and payMoney returned by the
						// server. Its turnPage callback applies the same cache update and result
						// 88 as the balance-only path.
						PayActivity.getInstance(context, userInfoPreferences, responseBody.getString("oid"), responseBody.getString("payMoney"), new PayActivity.TurnActivity() {
							@Override
							public void turnPage() {
								if(SaveDataAndGetDataFileUtil.getLastOrder() != null && SaveDataAndGetDataFileUtil.getLastOrder().getOid().equals(orderid)){
									SaveDataAndGetDataFileUtil.getLastOrder().setOrderStatus("3");
								}
								if(SaveDataAndGetDataFileUtil.getLongLastOrder() != null && SaveDataAndGetDataFileUtil.getLongLastOrder().getOid().equals(orderid)){
									SaveDataAndGetDataFileUtil.getLongLastOrder().setOrderStatus("3");
								}
								Intent intent = new Intent();
								setResult(88, intent);
								finish();
							}
						}, "http://pay.example:5188/app-service/alipayRequestAction.action")
								.startPay(this, new Pay(responseBody.getString("oid"), responseBody.getString("payMoney")));
					}
					if ("2".equals(payType)) {
						// Channel "2" maps the whole responseBody onto WeixinPay and passes it to
						// WXPayTool.
						WeixinPay weixinPay = JSON.parseObject(responseBody.toJSONString(), WeixinPay.class);
						WXPayTool.sendWeixinPay(this, weixinPay);
					}
				}else{
					ToastUtil.shortToast(context,"支付已经成功");
					// Both the cached last order and the long last order are set to status "3"
					// only when their oid matches this order, and result code 88 is then returned
					// to the caller.
					if(SaveDataAndGetDataFileUtil.getLastOrder() != null && SaveDataAndGetDataFileUtil.getLastOrder().getOid().equals(orderid)){
						SaveDataAndGetDataFileUtil.getLastOrder().setOrderStatus("3");
					}
					if(SaveDataAndGetDataFileUtil.getLongLastOrder() != null && SaveDataAndGetDataFileUtil.getLongLastOrder().getOid().equals(orderid)){
						SaveDataAndGetDataFileUtil.getLongLastOrder().setOrderStatus("3");
					}
						Intent intent = new Intent();
						setResult(88, intent);
						finish();
				}
			}
			
			if(requestId==123){
				getUserWallet =JSON.parseObject(responseBody.toJSONString(), GetUserWallet.class);
				// Status "3" shows a non-cancellable dialog whose only action applies the same
				// cache update and result 88 before closing.
				if("3".equals(getUserWallet.getOrderStatus())){
					Tool.showDialog_xml_notcancer(this, R.layout.yizhifu, "点击返回", "",  new DialogCustomListener() {
						@Override
						public void confirm() {
							if(SaveDataAndGetDataFileUtil.getLastOrder() != null && SaveDataAndGetDataFileUtil.getLastOrder().getOid().equals(orderid)){
								SaveDataAndGetDataFileUtil.getLastOrder().setOrderStatus("3");
							}
							if(SaveDataAndGetDataFileUtil.getLongLastOrder() != null && SaveDataAndGetDataFileUtil.getLongLastOrder().getOid().equals(orderid)){
								SaveDataAndGetDataFileUtil.getLongLastOrder().setOrderStatus("3");
							}
							Intent intent = new Intent();
							setResult(88, intent);
							finish();
						}
						@Override
						public void cancel() {

						}
					});
				}
				// Status "2" is the only case that fills theBalance, zhifubaoAmount and
				// isNeedZhiFu; any other status leaves them as they were.
				if("2".equals(getUserWallet.getOrderStatus())){
					theBalance = getUserWallet.getCurrencyAmount();
					if (TextUtils.isEmpty(theBalance)) {
						theBalance = "0.0";
					}
					balance_num.setText("( 余额" + theBalance + "元 )");
					// Total 25.5, balance 10.0 gives 15.5. Zero or less means balance only.
					BigDecimal remainder = BigDecimal.valueOf(Double.parseDouble(totalMoney)).subtract(BigDecimal.valueOf(Double.parseDouble(theBalance)));
					// Stored even when negative: total 8.0 with balance 10.0 gives -2.0. It is
					// then neither shown nor sent, because isNeedZhiFu becomes false and orderPay
					// gets "0".
					zhifubaoAmount = remainder.toPlainString();
					if (remainder.signum() <= 0) {
						isNeedZhiFu = false;
						money.setText("0.00");
					} else{
						isNeedZhiFu = true;
						money.setText(zhifubaoAmount);
					}
				}
			}
			if(requestId == 999){
				// For request 999, orderStatus "1" marks the cached orders paid and opens
				// PassengerOrderActivity, and "2" opens it with an "err" extra. Any other status
				// leaves this screen open.
				String orderStatus = responseBody.getString("orderStatus");
				if("1".equals(orderStatus)){
					if(SaveDataAndGetDataFileUtil.getLastOrder() != null && SaveDataAndGetDataFileUtil.getLastOrder().getOid().equals(orderid)){
						SaveDataAndGetDataFileUtil.getLastOrder().setOrderStatus("3");
					}
					if(SaveDataAndGetDataFileUtil.getLongLastOrder() != null && SaveDataAndGetDataFileUtil.getLongLastOrder().getOid().equals(orderid)){
						SaveDataAndGetDataFileUtil.getLongLastOrder().setOrderStatus("3");
					}
					Intent intent = new Intent(this,PassengerOrderActivity.class);
					startActivity(intent);
					finish();
				}
				if("2".equals(orderStatus)){
					Intent intent = new Intent(this,PassengerOrderActivity.class);
					intent.putExtra("err", "err");
					startActivity(intent);
					finish();
				}
			}
		}else{
			ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
		}
	}
	/**
	 * Walks every network interface in the order the system lists them and returns the first
	 * non-loopback IPv4 address. If none is found or the lookup throws, it returns an empty
	 * string.
	 */
	public static String getPsdnIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()&& inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        return "";
    }
}
