/*
 * Lays children out in rows from left to right, starting a new row whenever the next child plus
 * the horizontal gap would pass the right padding. onMeasure and onLayout walk the visible
 * children with the same wrap test, so rows are placed into exactly the height that was measured.
 * GONE children take no space. Both gaps come from layout attributes and default to 0 px.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jd.plug.deliverystaffplug.R;

/**
 * 自动换行的布局：子view从左到右排列，一行放不下时换到下一行
 */
public class WarpLinearLayout extends ViewGroup {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Delivery_WarpLinearLayout);
        mHorizontalSpace = a.getDimensionPixelSize(R.styleable.Delivery_WarpLinearLayout_horizontal_Space, 0);
        mVerticalSpace = a.getDimensionPixelSize(R.styleable.Delivery_WarpLinearLayout_vertical_Space, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Starting at the full width normally sends the first visible child down the wrap branch,
        // which places it at the left padding with no leading gap.
        int lineRight = width;
        int height = getPaddingTop() + getPaddingBottom();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example: width 300, no padding, gap 10 and three children 100 px wide. The first
            // wraps to lineRight 100, the second reaches 210, and the third would reach 320 > 300,
            // so it opens a second row.
            if (lineRight + mHorizontalSpace + child.getMeasuredWidth() > width - getPaddingRight()) {
                // Adds the finished row's height, plus the vertical gap only when that row had
                // height; the first wrap adds nothing because lineHeight is still 0.
                height += lineHeight + (lineHeight > 0 ? mVerticalSpace : 0);
                lineRight = getPaddingLeft() + child.getMeasuredWidth();
                lineHeight = child.getMeasuredHeight();
            } else {
                lineRight += mHorizontalSpace + child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
        // The last row is never added inside the loop, so it is added here; resolveSize then keeps
        // within an exact or at-most height from the parent.
        setMeasuredDimension(width, resolveSize(height + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Uses the same starting value as onMeasure, so the rows here match the rows that were
        // measured.
        int x = width;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x + mHorizontalSpace + child.getMeasuredWidth() > width - getPaddingRight()) {
                y += lineHeight + (lineHeight > 0 ? mVerticalSpace : 0);
                x = getPaddingLeft();
                lineHeight = 0;
            } else {
                x += mHorizontalSpace;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
