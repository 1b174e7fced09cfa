/*
 * A vertical container with a header above the content. A downward drag made while the content is
 * at its top scrolls the whole container to reveal the header. onInterceptTouchEvent decides when
 * a drag becomes a pull, and onTouchEvent maps the drag distance to a scroll offset and a header
 * state. Releasing past the header height enters REFRESHING and calls onPullDownToRefresh. The
 * owner must then call onPullDownRefreshComplete, which resets the header and scrolls back; until
 * then the header stays in REFRESHING. Loading more is left to subclasses, which call
 * startLoading.
 */
package com.jd.plug.deliverystaffplug.common.ui.pullrefresh;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器：内容在顶部时向下拖动露出头部，拖过头部高度松手即刷新；
 * 加载更多由子类（滚动到底部）触发
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 拖动距离与头部露出距离之比 */
    public static final float OFFSET_RADIO = 2.5f;

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final LoadingLayout mHeaderLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullLoadEnabled = true;
    private boolean mScrollLoadEnabled;
    /**
     * The last measured header height. It is also the pull distance needed to trigger a refresh
     * and the scroll offset held while refreshing.
     */
    private int mHeaderHeight;
    /**
     * The y position of the last ACTION_DOWN; drag distances are measured from it.
     */
    private float mDownY;
    /**
     * Set on the move that passes the touch slop and cleared on up or cancel. While it is true,
     * this view consumes the gesture instead of the content.
     */
    private boolean mPulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new JDHeaderLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the content fill all the space below the header.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容是否已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        // A running pull refresh is known only from the header state; there is no separate flag.
        return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
    }

    /** 数据刷新完毕后调用：收起头部 */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // The label is passed only when a refresh actually ran, formatted as month, day, hour
            // and minute.
            mHeaderLayout.setLastUpdatedLabel(DateFormat.format("MM-dd kk:mm", System.currentTimeMillis()));
        }
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        // Scrolling back to 0 hides the header again, because the negative top padding already
        // keeps it above the visible top.
        scrollTo(0, 0);
    }

    /** 加载更多完毕后调用 */
    public abstract void onPullUpRefreshComplete();

    /** 设置为false后不再有上拉加载 */
    public abstract void setHasMoreData(boolean hasMoreData);

    /**
     * Subclasses call this to load more. With no listener set, nothing happens.
     */
    protected void startLoading() {
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** The header sits above the top edge, hidden, until a pull scrolls it in. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        if (headerHeight != mHeaderHeight) {
            mHeaderHeight = headerHeight;
            // A negative top padding equal to the header height pushes the header above the
            // visible top, and the second measure applies the new padding. This runs only when the
            // height changes, so a steady layout is not measured twice.
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isPullRefreshing()
                && ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
            mPulling = true;
        }
        // Once this returns true, the remaining events of the gesture go to onTouchEvent instead
        // of the children.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            // When no pull is in progress, only ACTION_DOWN is claimed and every other event is
            // left unhandled.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // The offset is the downward drag divided by 2.5, clamped at 0. For example, a 250px drag
        // gives 100px, and moving above the start point gives 0.
        int offset = (int) (Math.max(0, ev.getY() - mDownY) / OFFSET_RADIO);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, -offset);
                mHeaderLayout.onScroll(offset, mHeaderHeight);
                // With a header 80px high, an offset of 100 gives RELEASE_TO_REFRESH and an offset
                // of 60 gives PULL_TO_REFRESH. setState ignores repeats, so the hooks fire only
                // when the threshold is crossed.
                mHeaderLayout.setState(offset >= mHeaderHeight
                        ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // The decision uses the last state set during the moves, not the finger position
                // at release.
                if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    // Keeps the header fully visible while refreshing, until
                    // onPullDownRefreshComplete scrolls back.
                    scrollTo(0, -mHeaderHeight);
                    mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    // After a short pull the header was never REFRESHING, so the label is left
                    // alone, the header is reset and the view scrolls back.
                    onPullDownRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
