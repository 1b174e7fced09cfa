/*
 * Lays out one view per adapter item in a single row and scrolls the row horizontally by dragging.
 * Adapter changes only set mDataChanged and request a layout. onMeasure then rebuilds every child
 * from the adapter and measures each at its natural width, and onLayout places the children end to
 * end and works out mMaxScrollX. A GestureDetector, fed from both the intercept and touch methods,
 * clamps drag scrolling to that range and turns a single tap into performItemClick for the child
 * under it.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的条目从左到右排开，可横向拖动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and by the observer. It tells the next onMeasure to rebuild all children
     * from the adapter.
     */
    private boolean mDataChanged;
    /**
     * The largest allowed scrollX, computed in onLayout as content width minus view width and
     * never below 0.
     */
    private int mMaxScrollX;
    private final GestureDetector mGestureDetector;

    /**
     * A change and an invalidation both just mark the data as changed and request a layout. The
     * rebuild itself happens in onMeasure.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector report the scrolls and taps
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises scrollX. The
                // result is clamped to the range 0..mMaxScrollX.
                scrollTo(Math.max(0, Math.min(mMaxScrollX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX to the touch x gives the content x, the frame the children were
                // laid out in. A tap at 50 with scrollX 300 hits the child that covers 350.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because onMeasure adds
                        // children in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the old adapter's changes from triggering rebuilds of this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Forces a rebuild for the new data and returns the row to its left edge.
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            // Every child is removed and recreated without a convertView, so each data change
            // rebuilds all item views.
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // A child without layout params gets wrap-content in both directions.
                addViewInLayout(child, -1, params == null
                        ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : params, true);
            }
        }
        int height = 0;
        // Children get the parent's height as an upper limit, or no limit when the parent gives
        // none.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is unspecified, so each child takes its natural width even when the row
            // runs past the view.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width is the spec's size. The height is the spec's exact size when one is given, and
        // otherwise the tallest child's height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit at the top, left to right, with no gaps between them.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // For example, three 200px children in a 500px view give a mMaxScrollX of 100.
        mMaxScrollX = Math.max(0, x - (right - left));
        // Pulls scrollX back into range when the content has shrunk.
        scrollTo(Math.min(getScrollX(), mMaxScrollX), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those going to children, so a drag that starts
        // over a child still scrolls. Returning false means the touches are never taken away from
        // the children.
        mGestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that no child consumed; onDown returning true keeps the gesture coming
        // here.
        return mGestureDetector.onTouchEvent(event);
    }
}
