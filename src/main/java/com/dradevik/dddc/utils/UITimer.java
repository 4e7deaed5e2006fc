/*
 * Counts a static, shared seconds value down once per second on the given Handler, then sends
 * message 104 at zero.
 */
package com.dradevik.dddc.utils;

import android.os.Handler;
import android.widget.TextView;

import com.dradevik.dddc.application.YztApplication;

public class UITimer implements Runnable {
	public static  int time = 90;
	public TextView tvTimer;
	public Handler handler;
	
	public UITimer(TextView tvTimer,Handler handler) {
		this.tvTimer = tvTimer;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The decrement comes first, so a count reset to 90 shows 89 on the first run. The last
		// run shows 0 and sends 104 instead of reposting.
		--time;
		if ("2".equals(YztApplication.POST_TYPE)) {
			tvTimer.setText("等待附近车主回应  "+time);
		} else {
			tvTimer.setText("等待附近搭客回应  "+time);
		}
		if(time>0){
			handler.postDelayed(this, 1000);
		} else if (time<=0){
			handler.sendEmptyMessage(104);
		}
		

	}
}
