/*
 * Finishes the receiving activity when a broadcast with action com.yzt.dd.exit arrives. The
 * context is cast straight to Activity, so this receiver must be registered from an Activity.
 */
package com.dradevik.dddc.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the literal means a broadcast whose action is null simply falls
		// through instead of throwing.
		if("com.yzt.dd.exit".equals(action)){
			Activity act = (Activity)context;
			act.finish();
		}
	}

}
