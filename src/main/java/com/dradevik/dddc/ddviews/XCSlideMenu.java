/*
 * Shifts the second child right by offset to reveal the first child, with offset clamped to 0
 * through getRange(). onInterceptTouchEvent takes over only a horizontal move past the touch slop:
 * rightward from the left tenth while closed, or leftward while open. onTouchEvent then follows
 * the finger and, on release, snaps open or closed depending on which side of half the range
 * offset lies. onLayout reapplies offset after each layout pass so the shift survives relayout.
 */
package com.dradevik.dddc.ddviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子view是菜单，第二个是主界面。打开时主界面右移露出菜单。
 * 状态随 slideOutMenu/slideInMenu 立即改变，不依赖动画或绘制。
 */
public class XCSlideMenu extends FrameLayout {
	private View menu;
	private View content;
	/** 主界面当前右移的距离 */
	private int offset;
	private boolean isOpen;
	private float downX;
	private float lastX;
	private boolean dragging;
	private int touchSlop;
	private OnDragStateChangeListener listener;

	public XCSlideMenu(Context context) {
		this(context, null);
	}

	public XCSlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnDragStateChangeListener {
		void onOpen();

		void onDragging(float fraction);

		void onClose();
	}

	public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
		this.listener = listener;
	}

	/** 菜单是否打开 */
	public boolean getState() {
		return isOpen;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menu = getChildAt(0);
		content = getChildAt(1);
	}

	/** 菜单可露出的宽度：菜单宽度，最多为本控件宽度的80% */
	private int getRange() {
		// E.g. a 1080-pixel control allows 864. A 600-pixel menu lowers that to 600, while a menu
		// of zero width or one wider than 864 keeps 864.
		int range = (int) (getWidth() * 0.8f);
		if (menu != null && menu.getWidth() > 0 && menu.getWidth() < range) {
			range = menu.getWidth();
		}
		return range;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// While open and not dragging, offset is reset to the current range, so a size change
		// keeps the menu fully shown.
		if (isOpen && !dragging) {
			offset = getRange();
		}
		if (content != null) {
			// offsetLeftAndRight moves by a delta, so subtracting the current left turns it into
			// an absolute position.
			content.offsetLeftAndRight(offset - content.getLeft());
		}
	}

	private void moveTo(int newOffset) {
		offset = Math.max(0, Math.min(newOffset, getRange()));
		if (content != null) {
			content.offsetLeftAndRight(offset - content.getLeft());
		}
		if (listener != null && getRange() > 0) {
			// The fraction runs from 0 when closed to 1 when fully open; e.g. offset 432 of range
			// 864 reports 0.5.
			listener.onDragging(offset / (float) getRange());
		}
	}

	/** 打开菜单 */
	public void slideOutMenu() {
		moveTo(getRange());
		isOpen = true;
		if (listener != null) {
			listener.onOpen();
		}
	}

	/** 关闭菜单 */
	public void slideInMenu() {
		moveTo(0);
		isOpen = false;
		if (listener != null) {
			listener.onClose();
		}
	}

	/** 切换菜单的开关状态 */
	public void switchMenu() {
		if (isOpen) {
			slideInMenu();
		} else {
			slideOutMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// 关闭时只从左边缘向右拖出菜单，避免和主界面里的横向滑动（轮播图）冲突
			if (Math.abs(dx) > touchSlop && (isOpen ? dx < 0 : dx > 0 && downX < getWidth() / 10)) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			// 关闭时只接管从左边缘开始的手势
			return isOpen || downX < getWidth() / 10;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			// Adds the finger movement since the last event, and moveTo clamps, so dragging past
			// either end stops at 0 or at the range.
			moveTo(offset + (int) (event.getX() - lastX));
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// E.g. with range 864, release at 433 opens and release at 432 closes.
				if (offset > getRange() / 2) {
					slideOutMenu();
				} else {
					slideInMenu();
				}
			}
			break;
		}
		return true;
	}
}
