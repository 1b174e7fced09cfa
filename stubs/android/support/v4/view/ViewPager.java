/*
 * Stand-in for the support library's ViewPager (android.support.v4.view), which can't be had here
 * (the served r7 lacks addOnPageChangeListener). It shows the adapter's current page, moves one
 * page on a horizontal drag, and reports page changes and drag states to its listeners.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        /**
         * This stub never calls onPageScrolled or reports SCROLL_STATE_SETTLING, which the support
         * library's ViewPager does while pages move.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();
    private final int mTouchSlop;
    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private float mDownX;
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change destroys and recreates the current page, while the support library's
            // ViewPager asks getItemPosition whether to keep it.
            populate(mCurItem, false);
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            if (mCurObject != null) {
                mAdapter.destroyItem(this, mCurItem, mCurObject);
            }
            removeAllViews();
        }
        mAdapter = adapter;
        mCurItem = 0;
        mCurObject = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate(0, false);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        populate(item, item != mCurItem);
    }

    private void populate(int item, boolean selected) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
        }
        mCurItem = item;
        // Only the current page is instantiated, while the support library's ViewPager also keeps
        // one on each side by default.
        mCurObject = mAdapter.instantiateItem(this, item);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(mAdapter.isViewFromObject(child, mCurObject) ? VISIBLE : GONE);
        }
        if (selected) {
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mListeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Any drag past the slop moves one page, whatever its speed or length, unlike
                    // the support library's ViewPager.
                    setCurrentItem(mCurItem + (event.getX() < mDownX ? 1 : -1));
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean startDrag(MotionEvent event) {
        if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
        return mDragging;
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mListeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
