/*
 * Rebuilds its children whenever the adapter, visible count, cyclic mode or current item changes,
 * with currentItem in the middle at full opacity and neighbours faded. Dragging turns accumulated
 * vertical movement into one-item steps, and a tap without movement selects the tapped row.
 * setCurrentItem alone changes the index, notifies listeners and rebuilds.
 */
package com.dradevik.dddc.ddviews.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：竖直显示适配器中以当前项为中心的 visibleItems 项。上下拖动按项高度逐项改变当前项，
 * 点击某一项使其成为当前项，每次改变都通知 OnWheelChangedListener。
 */
public class WheelView extends LinearLayout {
	private AbstractWheelAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private float lastY;
	private float scrolled;
	private boolean moved;

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		rebuildItems();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildItems();
	}

	/** 循环滚动：最后一项之后是第一项 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		rebuildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// E.g. with 10 items, -1 wraps to 9 and 12 wraps to 2.
			index = (index % count + count) % count;
		}
		// Setting the same index again does nothing, so listeners hear only real changes.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			rebuildItems();
		}
	}

	/** 重新生成可见的各项，当前项在中间 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// With 5 visible items and current item 3, rows show items 1 to 5; at item 0 and
		// non-cyclic, the first two rows are blanks.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			int index = isCyclic ? (i % count + count) % count : i;
			View item;
			if (index < 0 || index >= count) {
				// 非循环时两端的空位：用一项占位但不显示
				item = viewAdapter.getItem(0, null, this);
				item.setVisibility(View.INVISIBLE);
			} else {
				item = viewAdapter.getItem(index, null, this);
			}
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrolled = 0;
			moved = false;
			// Keeps ancestors such as a scroll view from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrolled += event.getY() - lastY;
			lastY = event.getY();
			if (Math.abs(scrolled) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				moved = true;
			}
			// Row height comes from the first child. E.g. 40-pixel rows and a 95-pixel downward
			// drag step back two items and keep 15 pixels for the next move.
			int itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
			// 向下拖动显示前面的项，向上拖动显示后面的项
			while (itemHeight > 0 && Math.abs(scrolled) >= itemHeight) {
				setCurrentItem(currentItem + (scrolled > 0 ? -1 : 1));
				scrolled += scrolled > 0 ? -itemHeight : itemHeight;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
						// E.g. with 5 visible items, a tap on row 4 moves forward by 2.
						setCurrentItem(currentItem + i - visibleItems / 2);
						break;
					}
				}
			}
			break;
		}
		return true;
	}
}
