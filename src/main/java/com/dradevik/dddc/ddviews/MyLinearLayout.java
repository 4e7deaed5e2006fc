/*
 * A LinearLayout that works with an XCSlideMenu given through setSlidingMenu. While the menu's
 * getState() is true, it takes every touch away from its children and closes the menu when the
 * finger lifts. With no menu set, or while getState() is false, it behaves as a plain
 * LinearLayout.
 */
package com.dradevik.dddc.ddviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	private XCSlideMenu xcSlideMenu;

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	public void setSlidingMenu(XCSlideMenu xcSlideMenu) {
		this.xcSlideMenu = xcSlideMenu;
	}
	 @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	        if (xcSlideMenu == null) {
	            return super.onInterceptTouchEvent(ev);
	        } else {
	            if(xcSlideMenu.getState()){
	            	 // Returning true here sends the whole gesture to onTouchEvent below instead
	            	 // of to the child views.
	            	 return true;
	            }else{
	            	return super.onInterceptTouchEvent(ev);
	            }
	        }
	    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (xcSlideMenu == null) {
			return super.onTouchEvent(event);
		} else {
			if (xcSlideMenu.getState() == true) {// 菜单打开时，抬起手指即关闭菜单
				if (event.getAction() == MotionEvent.ACTION_UP) {
					xcSlideMenu.slideInMenu();// 关闭菜单
				}
			} else {
				return super.onTouchEvent(event);
			}
		}
		// This is reached only in the open-menu case, so every event of that gesture is consumed,
		// not just ACTION_UP.
		return true;
	}
}
