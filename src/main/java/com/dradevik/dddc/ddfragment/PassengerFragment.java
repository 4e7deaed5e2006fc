/*
 * Passenger-mode home screen: it lays out the two button rows and sends each button tap to the
 * right screen. onCreateView finds the views, sets listeners and only then adjusts row margins for
 * one screen size, because screenText needs the row references from initView. Every tap first
 * marks the user type as "2" and checks login; a logged-out user is sent to login and the main
 * activity is closed. Logged-in taps open coupons or route settings, or go through enterGrabOrder
 * with a screen condition and a choice of the send-order or grab-order screen.
 */
package com.dradevik.dddc.ddfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradevik.dddc.R;
import com.dradevik.dddc.application.Constants;
import com.dradevik.dddc.ddactivity.DdGrabOrder;
import com.dradevik.dddc.ddactivity.DdLoginNew;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.DdSendOrder;
import com.dradevik.dddc.ddactivity.MyCoupons;
import com.dradevik.dddc.ddactivity.SetRoute;
import com.dradevik.dddc.ddutils.DensityUtil;
import com.dradevik.dddc.ddutils.Tool;

/**
 * 乘客模式的主屏幕
 */
public class PassengerFragment extends DdBaseFragment implements
		View.OnClickListener {
	private DdMainActivity mActivity;
	private RelativeLayout first_line;
	private RelativeLayout second_line;
	/**
	 * Screen-condition codes passed as the "screenCondition" extra, one for each home button.
	 */
	private final String SHANG_BAN = "1";
	private final String XIA_BAN = "2";
	private final String FU_JIN = "3";
	private final String CHANG_TU = "4";
	/**
	 * Selects which activity enterGrabOrder opens.
	 */
	private final int SEND_ORDER=1;
	private final int GRAB_ORDER=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dd_passenger_fragment, null);
		mActivity = (DdMainActivity) getActivity();
		initView(view);
		screenText();
		return view;
	}

	private void screenText(){
		// Margins are changed only on screens 1080 pixels wide and under 1920 high; density above
		// 2.5 uses 15 and 13 dp top margins, otherwise 40 dp for both rows.
		if (Tool.getScreenWidth(mActivity) == 1080 && Tool.getScreenHeigh(mActivity) < 1920) {
			float density = getResources().getDisplayMetrics().density;
			if (density > 2.5) {
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = DensityUtil.dip2px(context, 15);
				Tool.dingdingLog(params1.topMargin + "");
				first_line.setLayoutParams(params1);

				params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = DensityUtil.dip2px(context, 13);
				second_line.setLayoutParams(params1);
			} else {
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.topMargin = DensityUtil.dip2px(context, 40);
				Tool.dingdingLog(params1.topMargin + "");
				first_line.setLayoutParams(params1);

				// The same params object is given to both rows here, so both share one 40 dp top
				// margin.
				params1.topMargin = DensityUtil.dip2px(context, 40);
				second_line.setLayoutParams(params1);
			}
		}
	}

	private void initView(View view) {
		first_line = (RelativeLayout) view.findViewById(R.id.rl_passenger_first);
		second_line = (RelativeLayout) view.findViewById(R.id.rl_passenger_second);
		view.findViewById(R.id.ib_home_shangban).setOnClickListener(this);
		view.findViewById(R.id.ib_home_xiaban).setOnClickListener(this);
		view.findViewById(R.id.ib_home_near).setOnClickListener(this);
		view.findViewById(R.id.ib_home_changtu).setOnClickListener(this);
		view.findViewById(R.id.ib_home_order).setOnClickListener(this);
		view.findViewById(R.id.ib_home_manager).setOnClickListener(this);
		view.findViewById(R.id.rl_toshare).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Set before the login check, so Constants.UserType is "2" even when the tap leads to
		// login.
		Constants.UserType = "2";
		Intent intent = null;
		if (!mActivity.isLogin()) {
			enterLoginNewActivity(intent);
		} else {
			switch (v.getId()) {
				case R.id.rl_toshare:
					intent = new Intent(mActivity, MyCoupons.class);
					startActivity(intent);
					break;
				case R.id.ib_home_shangban:
					enterGrabOrder(intent, SHANG_BAN,SEND_ORDER);
					break;
				case R.id.ib_home_xiaban:
					enterGrabOrder(intent, XIA_BAN,SEND_ORDER);
					break;
				case R.id.ib_home_near:
					enterGrabOrder(intent, FU_JIN,SEND_ORDER);
					break;
				case R.id.ib_home_changtu:
					enterGrabOrder(intent, CHANG_TU,SEND_ORDER);
					break;
				case R.id.ib_home_order:
					// The order button opens the grab-order screen with the "3" condition, unlike
					// the other four buttons, which open the send-order screen.
					enterGrabOrder(intent, FU_JIN,GRAB_ORDER);
					break;
				case R.id.ib_home_manager:
					startActivity(new Intent(context, SetRoute.class));
					break;
			}
		}
	}

	/**
	 * The incoming intent is always null from onClick and is replaced here; a type other than
	 * SEND_ORDER or GRAB_ORDER leaves it null, so nothing starts.
	 */
	private void enterGrabOrder(Intent intent, String screenCondition,int type) {
		if(SEND_ORDER == type){
			intent=new Intent(context, DdSendOrder.class);
		}else if(GRAB_ORDER == type){
			intent=new Intent(context, DdGrabOrder.class);
		}
		if (intent != null) {
			intent.putExtra("userType", Constants.UserType);
			intent.putExtra("screenCondition", screenCondition);
			startActivity(intent);
		}
	}

	private void enterLoginNewActivity(Intent intent) {
		intent = new Intent(getActivity(), DdLoginNew.class);
		// CLEAR_TOP plus finishing the main activity leaves the login screen in place of the home
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		mActivity.finish();
	}
}
