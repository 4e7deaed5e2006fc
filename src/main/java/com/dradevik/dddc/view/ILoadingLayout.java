package com.dradevik.dddc.view;

/**
 * Interface for the loading layout of a pull-to-refresh view.
 */
public interface ILoadingLayout {

    //下拉刷新和上拉加载的七种状态
    public enum State {
        /**
         * 初始状态
         */
        NONE,

        /**
         * 重置状态
         */
        RESET,

        /**
         * 下拉刷新
         */
        PULL_TO_REFRESH,

        /**
         * 松开刷新
         */
        RELEASE_TO_REFRESH,

        /**
         * 正在刷新
         */
        REFRESHING,

        /**
         * 正在上拉加载
         */
        @Deprecated
        LOADING,

        /**
         * 没有更多数据
         */
        NO_MORE_DATA;
    };

    /**
     * Return the size of the content.
     */
    public int getContentSize();

    /**
     * Get the Current State
     *
     * @see ILoadingLayout.State
     */
    public State getState();

    /**
     * Sets the State for the Loading Layout.
     *
     * @param state - State to set view to
     * @see ILoadingLayout.State
     */
    public void setState(State state);

    /**
     * Called when the UI is being pulled by the user.
     *
     * @param value - how far the view has been pulled
     */
    public void onPull(float value);
}
