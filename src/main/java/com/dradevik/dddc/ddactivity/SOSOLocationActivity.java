/*
 * Location screen for RongIM with two modes, chosen by the "location" extra. With a
 * LocationMessage it only shows that message's POI and coordinates, and hides Send. Otherwise it
 * asks the GaoDe locator for the current position and shows it. Send then passes the position as a
 * LocationMessage to the callback saved in DemoContext and closes the screen.
 */
package com.dradevik.dddc.ddactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dradevik.dddc.R;
import com.dradevik.dddc.application.DemoContext;
import com.dradevik.dddc.ddinterfaces.LocationListenerByGaoDe;
import com.dradevik.dddc.ddutils.LocationPositionByGaoDe;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * 融云的位置界面。带 "location"（LocationMessage）启动时显示该位置；否则定位当前位置，
 * 点击发送后通过 DemoContext 中保存的回调把位置交给融云。
 */
public class SOSOLocationActivity extends DdBaseActivity {
	private TextView tv_address;
	private AMapLocation myLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_ac_soso_map);
		initTitle("位置");
		tv_address = (TextView) findViewById(R.id.tv_address);
		Button send = (Button) findViewById(R.id.btn_send);
		LocationMessage message = getIntent().getParcelableExtra("location");
		if (message != null) {
			// 查看聊天中收到的位置
			send.setVisibility(View.GONE);
			tv_address.setText(message.getPoi() + "\n" + message.getLat() + "," + message.getLng());
			// Returning here skips both locating and the Send listener, since Send is hidden in
			// this mode.
			return;
		}
		tv_address.setText("正在定位...");
		LocationPositionByGaoDe.location(this, new LocationListenerByGaoDe() {
			@Override
			public void onReceiveLocation(AMapLocation aMapLocation) {
				// Each fix overwrites myLocation, so Send uses the latest one.
				myLocation = aMapLocation;
				tv_address.setText(aMapLocation.getAddress() + "\n" + aMapLocation.getLatitude() + ","
						+ aMapLocation.getLongitude());
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.LocationProvider.LocationCallback callback = DemoContext.getInstance().getLastLocationCallback();
				// A tap before the first fix, or with no saved callback, does nothing and keeps
				// the screen open.
				if (myLocation == null || callback == null) {
					return;
				}
				callback.onSuccess(LocationMessage.obtain(myLocation.getLatitude(), myLocation.getLongitude(),
						myLocation.getAddress(), null));
				finish();
			}
		});
	}
}
