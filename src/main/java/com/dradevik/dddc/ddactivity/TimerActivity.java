/*
 * Shows the waiting screen after a passenger places a ride order: a Timer view counts from the
 * "creatTime" extra, and its autoCancelOrder callback closes the screen. The title-bar cancel
 * button asks for confirmation and then posts cancelOrder for the "routeID" extra under request id
 * 111, and a 200 reply closes the screen. Broadcasts on "dingding.common.action" reach
 * onMyReceive, and a "competitiveOrderPush" one shows a dialog with the driver's details that
 * leads to GotoPay. onDestroy stops the timer thread.
 */
package com.dradevik.dddc.ddactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.R;
import com.dradevik.dddc.ddbean.JPush_DriverCompetitiveOrder;
import com.dradevik.dddc.ddbean.PassengerCancelOrder;
import com.dradevik.dddc.ddbean.RequestNetBaseBean;
import com.dradevik.dddc.ddinterfaces.DialogCustomListener;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;
import com.dradevik.dddc.ddviews.Timer;

public class TimerActivity extends DdBaseActivity implements OnClickListener {

	private Timer timer;
	private boolean isfirst = true;
	private String routeID;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer);
		initTitle("等待车主抢单");
		initActionBar();

		timer = (Timer) findViewById(R.id.yuan1);
		// Without a "creatTime" extra the timer is started with null in place of a start time.
		if (getIntent().getStringExtra("creatTime") == null) {
			timer.rundraw(Tool.getScreenWidth(this), null, this);
			
		} else {
			timer.rundraw(Tool.getScreenWidth(this), getIntent().getStringExtra("creatTime"), this);
		}
		// The timer calls autoCancelOrder on its own expiry. This only shows a toast and finishes,
		// sending no request.
		timer.setInterface(new Timer.RequestNet() {
			@Override
			public void autoCancelOrder() {
				ToastUtil.shortToast(context, "您的订单已经自动取消");
				finish();
			}
		});



		// routeID is read after the cancel listener is installed, which works because the listener
		// reads the field only when it runs.
		routeID=getIntent().getStringExtra("routeID");

		TextView cancelTextView = getTextButton();
		cancelTextView.setText("取消");
		cancelTextView.setVisibility(View.VISIBLE);
		// This sets the same title text and listener that initActionBar already set. The later
		// setOnClickListener replaces the earlier one, and both send the same cancelOrder request.
		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Tool.showDialog(context, "您确定要放弃此次搭车吗？", new DialogCustomListener() {

					public void confirm() {

						PassengerCancelOrder order = new PassengerCancelOrder(getUserId_2(), routeID, "1", "", "2", "2");
						RequestNetBaseBean baseBean = new RequestNetBaseBean("", "cancelOrder",order );
						httpRequestByPost(baseBean, 111);
					}

					@Override
					public void cancel() {
					}
				});

			}
		});




		// Registering for this action is what delivers the order push broadcasts to onMyReceive.
		regReceiver("dingding.common.action");
	}

	@Override
	protected void onHttpRequestResult(String response, int requestId) {
		super.onHttpRequestResult(response, requestId);
		JSONObject jsonObject = JSON.parseObject(response);
		// Ids 111 and 222 both finish the screen on success. Any non-200 reply only shows the
		// server's responseMessage and leaves the screen open.
		if (jsonObject.getIntValue("responseCode") == 200) {
			if (requestId == 111) {
				ToastUtil.shortToast(context, "您的订单已经取消");
				finish();
			}

			if (requestId ==222) {
				ToastUtil.shortToast(context, "您的订单已经自动取消");
				finish();
			}
		} else {
			ToastUtil.shortToast(context, jsonObject.getString("responseMessage"));
		}
	}

	@Override
	protected void onMyReceive(Intent context) {
		super.onMyReceive(context);
		//司机抢单推送
		if("competitiveOrderPush".equals(context.getStringExtra("modular"))){
			// The incoming intent must carry a JPush_DriverCompetitiveOrder serialized under
			// "responseBody". The dialog reads its avatar, nickname, model, plate and colour.
			final JPush_DriverCompetitiveOrder jPush_DriverCompetitiveOrder = (JPush_DriverCompetitiveOrder) context.getExtras()
					.getSerializable("responseBody");
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			View view = getLayoutInflater().inflate(R.layout.timerpage_dialog, null);
			//弹窗的查看按钮
			view.findViewById(R.id.timerpage_dialog_qukankan).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 跳转到付款界面
					// 将车主名字、头像、车辆 信息带到付款界面
					Intent  intent = new Intent(TimerActivity.this.context,GotoPay.class);
					// GotoPay gets both the driver push bean and this screen's routeID, and this
					// screen is finished so back navigation does not return to the waiting view.
					Bundle bundle = new Bundle();
					bundle.putSerializable("jPush_DriverCompetitiveOrder", jPush_DriverCompetitiveOrder);
					intent.putExtra("routeID", routeID);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			});
			//推送过来的用户头像
			ImageView head = (ImageView) view.findViewById(R.id.timerpage_dialog_head);
			ImageLoaderUtil.LoadCirclePic(jPush_DriverCompetitiveOrder.getUserAvatar(), head, R.drawable.headpicture);
			//推送用户名字
			TextView name = (TextView) view.findViewById(R.id.timerpage_dialog_name);
			name.setText(jPush_DriverCompetitiveOrder.getNickName());
			//推送车辆型号
			TextView xinghao = (TextView) view.findViewById(R.id.timerpage_dialog_xinghao);
			xinghao.setText(jPush_DriverCompetitiveOrder.getVehicleModel());
			//推送车牌号
			TextView chepai = (TextView) view.findViewById(R.id.timerpage_dialog_chepai);
			chepai.setText(jPush_DriverCompetitiveOrder.getLisencePlate());
			//推送车辆颜色
			TextView color = (TextView) view.findViewById(R.id.timerpage_dialog_color);
			color.setText(jPush_DriverCompetitiveOrder.getVehicleColor());
			// The dialog cannot be dismissed by back or an outside touch, so its button is the way
			// out.
			builder.setCancelable(false);
			builder.setView(view);
			builder.create().show();
			
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Sets the title and a "cancel" text button whose confirm callback posts cancelOrder with
	 * request id 111.
	 */
	private void initActionBar() {
		initTitle("等待车主抢单");

		TextView cancelTextView = getTextButton();
		cancelTextView.setText("取消");
		cancelTextView.setVisibility(View.VISIBLE);
		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Tool.showDialog(context, "您确定要放弃此次搭车吗？", new DialogCustomListener() {
					@Override
					public void confirm() {
						PassengerCancelOrder order = new PassengerCancelOrder(getUserId_2(), routeID, "1", "", "2", "2");
						RequestNetBaseBean baseBean = new RequestNetBaseBean("", "cancelOrder", order);
						httpRequestByPost(baseBean, 111);
					}

					@Override
					public void cancel() {

					}
				});

			}
		});
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer's thread when the activity is destroyed, so the countdown does not keep
		// running or call autoCancelOrder after the screen is gone.
		timer.endThread(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike SuccessfulPay, the key is passed on to super after DdMainActivity is started, so
		// default back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,DdMainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBack() {
		// super.onBack runs first here, and DdMainActivity is started after it.
		super.onBack();
		Intent intent = new Intent(this,DdMainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
