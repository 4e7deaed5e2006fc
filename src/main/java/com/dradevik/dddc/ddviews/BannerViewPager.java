/*
 * Reports finger down, and finger up or cancel, to an optional listener, then passes every touch
 * event to ViewPager unchanged. Paging therefore behaves the same with or without a listener.
 */
package com.dradevik.dddc.ddviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图用的ViewPager，手指按下和抬起时通知监听者（用于暂停和恢复自动轮播）。
 */
public class BannerViewPager extends ViewPager {
	private ViewPagerTouchListener listener;

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ViewPagerTouchListener {
		void down();

		void up();
	}

	public void setListener(ViewPagerTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.down();
				break;
			case MotionEvent.ACTION_UP:
			// Cancel counts as up, so a gesture taken over by a parent still triggers the
			// listener's up handling.
			case MotionEvent.ACTION_CANCEL:
				listener.up();
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
