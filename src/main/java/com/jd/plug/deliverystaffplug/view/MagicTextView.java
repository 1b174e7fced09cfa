/*
 * Counts its text up from zero to a target number the first time it scrolls into view. setValue
 * sets the target and re-arms the view, and setLocHeight gives its vertical position in the
 * window. MagicScrollView calls onScrolled on each scroll, and once the view is visible a
 * one-second animator shows the target times the animated fraction.
 */
package com.jd.plug.deliverystaffplug.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字进入屏幕时从0累加到setValue给出的值
 */
public class MagicTextView extends TextView {

    private static final long COUNT_DURATION = 1000L;

    /**
     * The number to count up to; it stays 0 until setValue is called.
     */
    private BigDecimal mValue = BigDecimal.ZERO;
    /** 在窗口中的纵坐标 */
    private int mLocHeight;
    /**
     * Set once counting starts. setValue clears it, so a later scroll can count again.
     */
    private boolean mCounted;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(BigDecimal value) {
        mValue = value;
        // This only re-arms the view; the count waits for the next scroll event.
        mCounted = false;
    }

    public void setLocHeight(int locHeight) {
        mLocHeight = locHeight;
    }

    /**
     * Starts counting, once, when the view has come into a window of windowHeight.
     */
    void onScrolled(int scrollY, int windowHeight) {
        // Counting starts once the view's position minus the scroll offset is within windowHeight.
        // With locHeight 1500 and a window of 1200, it waits until scrollY reaches 300.
        if (mCounted || mLocHeight - scrollY > windowHeight) {
            return;
        }
        mCounted = true;
        final BigDecimal value = mValue;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(COUNT_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Float.toString gives the short decimal form of the fraction, which avoids the
                // long binary expansion that new BigDecimal(float) would produce.
                BigDecimal shown = value.multiply(new BigDecimal(Float.toString(animation.getAnimatedFraction())));
                // The result is truncated to the target's own scale: a target of 12.50 at fraction
                // 0.5 shows 6.25.
                setText(shown.setScale(value.scale(), BigDecimal.ROUND_DOWN).toPlainString());
            }
        });
        animator.start();
    }
}
