/*
 * Forwards each vertical scroll to the registered MagicTextViews. It passes the new offset and the
 * root view's height, which they use to decide when they are on screen.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动时通知其中的MagicTextView，数字进入屏幕后开始累加
 */
public class MagicScrollView extends ScrollView {

    private final List<MagicTextView> mListeners = new ArrayList<MagicTextView>();

    public MagicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddListener(MagicTextView listener) {
        // Duplicates are ignored, so each view is notified once per scroll.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Tells the listeners that the content was scrolled from oldScrollY to scrollY.
     */
    public void sendScroll(int scrollY, int oldScrollY) {
        // The root view's height stands in for the visible window height.
        int windowHeight = getRootView().getHeight();
        for (MagicTextView listener : mListeners) {
            listener.onScrolled(scrollY, windowHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        sendScroll(t, oldt);
    }
}
