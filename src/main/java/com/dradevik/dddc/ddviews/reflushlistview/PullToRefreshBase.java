/*
 * Header and footer TextViews start at zero height and grow at half the finger distance as the
 * user drags. onInterceptTouchEvent claims a vertical move past the slop only when no refresh or
 * load is running and the subclass reports the top (pull down) or bottom (pull up). onTouchEvent
 * then resizes the tip. On release it either starts the refresh or load, or collapses the tip.
 * mRefreshing and mLoading block new pulls until the matching complete method clears them.
 */
package com.dradevik.dddc.ddviews.reflushlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类：竖直的LinearLayout，依次放头部提示、可刷新的view和底部提示。
 * 在可刷新的view顶端下拉（或底端上拉）超过头部高度后松开，开始刷新（加载）并通知监听者；
 * 数据回来后由调用者调用 onPullDownRefreshComplete / onPullUpRefreshComplete 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/** 下拉松手后刷新 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉松手或滚动到底部后加载更多 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离和提示高度的比例，手指移动2像素提示露出1像素 */
	private static final float OFFSET_RADIO = 2.0f;

	T mRefreshableView;
	private TextView mHeaderView;
	private TextView mFooterView;
	private int mTipHeight;
	private int mTouchSlop;
	private float mLastMotionY;
	private boolean mPullingDown;
	private boolean mPullingUp;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Pull-up and scroll loading start disabled, so only pull-down refresh works until they are
	 * enabled.
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private CharSequence mLastUpdatedLabel;
	private OnRefreshListener<T> mRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Tip height is 50 dp in pixels; e.g. density 3 gives 150. Dragging a tip past this height
		// arms the refresh or load.
		mTipHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeaderView = createTipView(context);
		mFooterView = createTipView(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// Header and footer start at zero height, and weight 1 makes the refreshable view fill the
		// space between them.
		addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createTipView(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		return tip;
	}

	/** 创建可刷新的view */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 是否已到顶端，可以下拉刷新 */
	protected abstract boolean isReadyForPullDown();

	/** 是否已到底端，可以上拉加载 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/** 滚动到底部时自动加载更多 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled;
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public boolean isPullRefreshing() {
		return mRefreshing;
	}

	public boolean isPullLoading() {
		return mLoading;
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	/** 设置最后更新的时间，下拉时显示在提示中 */
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	/** 没有更多数据时不再加载，并在底部提示 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		if (!mLoading) {
			// The end-of-data footer appears only when a load mode is enabled; otherwise, or when
			// more data exists, the footer collapses. While a load runs the footer is left alone,
			// and onPullUpRefreshComplete reapplies this rule after clearing mLoading.
			if (!hasMoreData && (mPullLoadEnabled || mScrollLoadEnabled)) {
				setTip(mFooterView, mTipHeight, "没有更多数据了");
			} else {
				setTip(mFooterView, 0, null);
			}
		}
	}

	/** 下拉刷新完成，收起头部 */
	public void onPullDownRefreshComplete() {
		mRefreshing = false;
		setTip(mHeaderView, 0, null);
	}

	/** 上拉加载完成，收起底部 */
	public void onPullUpRefreshComplete() {
		mLoading = false;
		setHasMoreData(mHasMoreData);
	}

	private void setTip(TextView tip, int height, CharSequence text) {
		// Negative heights from dragging back are clamped to 0. requestLayout makes the new
		// LayoutParams height take effect.
		tip.getLayoutParams().height = Math.max(0, height);
		tip.setText(text);
		tip.requestLayout();
	}

	private CharSequence headerText(String hint) {
		return mLastUpdatedLabel == null ? hint : hint + "\n最后更新：" + mLastUpdatedLabel;
	}

	/** 开始下拉刷新 */
	protected void startRefreshing() {
		mRefreshing = true;
		setTip(mHeaderView, mTipHeight, headerText("正在刷新..."));
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/** 开始加载更多 */
	protected void startLoading() {
		mLoading = true;
		setTip(mFooterView, mTipHeight, "正在加载...");
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mPullingDown = mPullingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getY() - mLastMotionY;
			if (Math.abs(deltaY) > mTouchSlop && !mRefreshing && !mLoading) {
				mPullingDown = deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown();
				// Pull-up also needs mHasMoreData, so after setHasMoreData(false) the footer can
				// no longer be dragged.
				mPullingUp = deltaY < 0 && mPullLoadEnabled && mHasMoreData && isReadyForPullUp();
				if (mPullingDown || mPullingUp) {
					// Resetting the reference here makes the tip grow from zero instead of jumping
					// by the slop distance.
					mLastMotionY = event.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			// Down is not consumed here; pulls begin only through onInterceptTouchEvent.
			return false;
		case MotionEvent.ACTION_MOVE:
			// Halving makes a 300-pixel drag add 150 pixels of height; with a 150-pixel tip
			// height, the release prompt appears once the height exceeds 150.
			float deltaY = (event.getY() - mLastMotionY) / OFFSET_RADIO;
			mLastMotionY = event.getY();
			if (mPullingDown) {
				int height = mHeaderView.getLayoutParams().height + (int) deltaY;
				setTip(mHeaderView, height, headerText(height > mTipHeight ? "松开后刷新" : "下拉可以刷新"));
			} else if (mPullingUp) {
				// The footer grows as the finger moves up: moving up 40 pixels gives deltaY -20
				// and adds 20 to the height.
				int height = mFooterView.getLayoutParams().height - (int) deltaY;
				setTip(mFooterView, height, height > mTipHeight ? "松开后加载" : "上拉可以加载更多");
			}
			return mPullingDown || mPullingUp;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullingDown) {
				mPullingDown = false;
				// Release is decided by tip height; at or below the tip height the tip collapses
				// through the complete method.
				if (mHeaderView.getLayoutParams().height > mTipHeight) {
					startRefreshing();
				} else {
					onPullDownRefreshComplete();
				}
				return true;
			}
			if (mPullingUp) {
				mPullingUp = false;
				if (mFooterView.getLayoutParams().height > mTipHeight) {
					startLoading();
				} else {
					onPullUpRefreshComplete();
				}
				return true;
			}
			break;
		}
		return false;
	}
}
