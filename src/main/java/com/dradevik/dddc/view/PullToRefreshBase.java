package com.dradevik.dddc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：上面一行显示状态和上次刷新的时间，下面是可刷新的视图。
 * 在顶部往下拉超过一行的高度时回调 onPullDownToRefresh；加载下一页由子类在滚到底时调用 startPullUp。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled, hasMoreData = true;
	private ILoadingLayout.State downState = ILoadingLayout.State.NONE, upState = ILoadingLayout.State.NONE;
	private CharSequence lastUpdated = "";
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的视图是否已在最上面 */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled || pullLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!hasMoreData) {
			upState = ILoadingLayout.State.NO_MORE_DATA;
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
	}

	public void onPullDownRefreshComplete() {
		downState = ILoadingLayout.State.RESET;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		if (upState == ILoadingLayout.State.REFRESHING) {
			upState = ILoadingLayout.State.RESET;
		}
	}

	/** 滚到底时加载下一页（正在加载或没有更多时不加载） */
	protected void startPullUp() {
		if (listener != null && hasMoreData && upState != ILoadingLayout.State.REFRESHING) {
			upState = ILoadingLayout.State.REFRESHING;
			listener.onPullUpToRefresh(this);
		}
	}

	private void startPullDown() {
		downState = ILoadingLayout.State.REFRESHING;
		hasMoreData = true;
		upState = ILoadingLayout.State.RESET;
		header.setText("正在刷新… 上次更新：" + lastUpdated);
		header.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pullRefreshEnabled || downState == ILoadingLayout.State.REFRESHING) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = isReadyForPullDown() ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
			float minPull = 48 * getResources().getDisplayMetrics().density;
			if (ev.getY() - downY > minPull) {
				downY = -1;
				startPullDown();
			}
		}
		return false;
	}
}
