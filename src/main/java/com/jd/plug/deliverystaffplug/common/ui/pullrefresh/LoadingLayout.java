/*
 * Base for header and footer loading views. The subclass supplies the content view, which the
 * constructor adds at full width, and setState turns each state change into one of the onXxx
 * hooks. A call with the current state is ignored, so a hook runs only on a real change.
 */
package com.jd.plug.deliverystaffplug.common.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新头部和加载更多底部的基类：子类给出自己的布局，状态变化时回调对应的方法
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private State mCurState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // createLoadingView runs from the superclass constructor, before subclass field
        // initializers, so it must not rely on subclass fields. FooterLoadingLayout looks up its
        // child views only after super returns.
        addView(createLoadingView(context, attrs),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    /**
     * Does nothing here. PullToRefreshBase calls it on the header after a refresh completes.
     */
    public void setLastUpdatedLabel(CharSequence label) {
    }

    public void addHeaderView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public State getState() {
        return mCurState;
    }

    @Override
    public void setState(State state) {
        // The starting state is NONE, so the first setState(RESET) from a subclass does reach
        // onReset.
        if (mCurState == state) {
            return;
        }
        mCurState = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case NO_MORE_DATA:
                onNoMoreData();
                break;
            // NONE and any other state only update mCurState and call no hook.
            default:
                break;
        }
    }

    @Override
    public void onScroll(int value, int maximumValue) {
    }

    @Override
    public void onPull(float scale) {
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onNoMoreData() {
    }
}
