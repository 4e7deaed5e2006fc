/*
 * Bottom pop-up, built from the alert_dialog layout, with the btn_baidu, btn_gaode and btn_cancel
 * buttons. The two flags decide which map buttons are visible, and the caller's listener handles
 * clicks on both of them. Cancel, or a tap above pop_layout, dismisses the window. The window
 * fills the screen width, sizes its height to its content, uses a translucent dark background and
 * takes focus so that it receives input.
 */
package com.dradevik.dddc.ddviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dradevik.dddc.R;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btn_baidu;
	private Button btn_gaode;
	private Button btn_cancel;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick,
			boolean baidu, boolean gaode) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);

		/**
		 * 此处判断只安装了百度或者只安装了高德地图
		 */
		if (baidu == true && gaode == true) {
			mMenuView.findViewById(R.id.btn_gaode).setVisibility(View.VISIBLE);
			mMenuView.findViewById(R.id.btn_baidu).setVisibility(View.VISIBLE);
		}
		// When both flags are false, none of these branches runs and both buttons keep the
		// visibility set in the layout file.
		if (baidu == true && gaode == false) {
			mMenuView.findViewById(R.id.btn_gaode).setVisibility(View.GONE);
			mMenuView.findViewById(R.id.btn_baidu).setVisibility(View.VISIBLE);
		}
		if (baidu == false && gaode == true) {
			mMenuView.findViewById(R.id.btn_gaode).setVisibility(View.VISIBLE);
			mMenuView.findViewById(R.id.btn_baidu).setVisibility(View.GONE);
		}

		// 设置按钮监听
		btn_baidu = (Button) mMenuView.findViewById(R.id.btn_baidu);
		btn_gaode = (Button) mMenuView.findViewById(R.id.btn_gaode);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_baidu.setOnClickListener(itemsOnClick);
		// Both map buttons share one listener, so the caller tells them apart by the clicked
		// view's id.
		btn_gaode.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// pop_layout's top is its offset inside mMenuView, and event.getY() is also
				// relative to mMenuView. So y < height means the finger lifted in the dimmed area
				// above the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Touches that reach the content view are consumed whether or not they dismiss the
				// window.
				return true;
			}
		});

	}

}
