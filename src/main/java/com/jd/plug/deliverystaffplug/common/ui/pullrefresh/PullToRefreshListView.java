/*
 * A pull-to-refresh list whose content is a plain ListView. Readiness for a pull down is judged
 * from the first child. When scroll loading is enabled, a footer is added, and a load-more starts
 * when scrolling stops with the last row fully shown. The footer state acts as the load-more lock:
 * REFRESHING while a load runs, NO_MORE_DATA after setHasMoreData(false), RESET otherwise. The
 * owner moves it back with onPullUpRefreshComplete and setHasMoreData.
 */
package com.jd.plug.deliverystaffplug.common.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;

/**
 * 下拉刷新的ListView；开启滚动加载后，滚动到最后一条停下时加载更多
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private FooterLoadingLayout mFooterLayout;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView holds one OnScrollListener, so setting another one on this list elsewhere
        // would stop load-more from being triggered.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as being at the top. Otherwise the first visible row must be
        // position 0, and its top must not sit above the top padding, meaning it is not partly
        // scrolled out.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // getCount includes the footer, so the last visible position must reach the footer, and
        // its bottom within the list height means it is fully shown. For example, 20 rows plus the
        // footer give a count of 21, so the last visible position must be 20.
        return count > 0 && last != null && listView.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= listView.getHeight();
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // The footer is created once, and turning scroll loading off later leaves it attached.
        // Scroll loading being enabled therefore always means mFooterLayout is non-null, which
        // onScrollStateChanged relies on.
        if (scrollLoadEnabled && mFooterLayout == null) {
            mFooterLayout = new FooterLoadingLayout(getContext());
            // The footer is added with null data and as not selectable.
            getRefreshableView().addFooterView(mFooterLayout, null, false);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        // Only a running load is cleared; a NO_MORE_DATA footer keeps its state.
        if (mFooterLayout != null && mFooterLayout.getState() == ILoadingLayout.State.REFRESHING) {
            mFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        if (mFooterLayout != null) {
            mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when scrolling is idle, the footer is neither loading nor exhausted,
        // no pull refresh is running, and the list is at its bottom. isScrollLoadEnabled is
        // checked first, so the footer is never read while it can still be null.
        if (isScrollLoadEnabled() && mFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA
                && mFooterLayout.getState() != ILoadingLayout.State.REFRESHING && !isPullRefreshing()
                && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
            // The footer is set to REFRESHING before the listener is called, so another idle event
            // during the load does not start a second one.
            mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** 列表底部：加载中 / 没有更多数据 */
    private static class FooterLoadingLayout extends LoadingLayout {
        private View mProgressBar;
        private TextView mHintView;

        FooterLoadingLayout(Context context) {
            super(context);
            mProgressBar = findViewById(R.id.pull_to_load_footer_progressbar_delivery);
            mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview_delivery);
            // mCurState starts as NONE, so RESET does run onReset and hides both child views.
            setState(State.RESET);
        }

        @Override
        protected View createLoadingView(Context context, AttributeSet attrs) {
            // The view is inflated with a null parent; the LoadingLayout constructor then adds it
            // at full width and wrap-content height.
            return LayoutInflater.from(context).inflate(R.layout.delivery_jd_pull_to_load_footer_delivery, null);
        }

        @Override
        public int getContentSize() {
            // Returns the current laid-out height, which is 0 before the first layout.
            return getHeight();
        }

        @Override
        protected void onReset() {
            mProgressBar.setVisibility(View.GONE);
            mHintView.setVisibility(View.GONE);
        }

        @Override
        protected void onRefreshing() {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
        }

        @Override
        protected void onNoMoreData() {
            mProgressBar.setVisibility(View.GONE);
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.pull_to_refresh_no_more_data);
        }
    }
}
