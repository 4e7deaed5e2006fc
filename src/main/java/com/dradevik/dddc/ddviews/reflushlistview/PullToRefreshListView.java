/*
 * Uses a ListView as the refreshable view, registers itself as the list's scroll listener, and
 * answers the base class's top and bottom checks from the visible children.
 */
package com.dradevik.dddc.ddviews.reflushlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的ListView。开启滚动加载后，滚动停在列表末尾时自动加载更多。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		// A missing or empty adapter, or no laid-out children, counts as being at the end, so
		// pulling works before data arrives.
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		// A partly scrolled-off first row still blocks the pull.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		if (listView.getLastVisiblePosition() < adapter.getCount() - 1) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		// E.g. a list height of 1200 with the last bottom at 1230 still has 30 pixels to scroll,
		// so pull-up is refused.
		return last.getBottom() <= listView.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts when scrolling stops or flings at the end; afterwards isPullLoading stays
		// true, which blocks repeats until onPullUpRefreshComplete.
		if (isScrollLoadEnabled() && hasMoreData() && !isPullLoading() && !isPullRefreshing()
				&& getRefreshableView().getAdapter() != null && !getRefreshableView().getAdapter().isEmpty()
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
