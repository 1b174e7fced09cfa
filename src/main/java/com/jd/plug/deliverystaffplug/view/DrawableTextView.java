/*
 * Draws an extra centered line of text at the bottom of a TextView's content, on top of its normal
 * text. That line has its own color and size, read from XML attributes.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;

/**
 * 文字下方再画一行说明文字（aroundText），如数字下的单位
 */
public class DrawableTextView extends TextView {

    private final String mAroundText;
    private final Paint mAroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeliveryDrawableTextView);
        mAroundText = a.getString(R.styleable.DeliveryDrawableTextView_aroundText);
        // The color falls back to the current text color and the size to half the text size when
        // the attributes are absent.
        mAroundPaint.setColor(a.getColor(R.styleable.DeliveryDrawableTextView_aroundTextColor, getCurrentTextColor()));
        mAroundPaint.setTextSize(a.getDimension(R.styleable.DeliveryDrawableTextView_aroundTextSize, getTextSize() / 2));
        // Centered alignment makes the x passed in onDraw, half the view's width, the middle of
        // the text.
        mAroundPaint.setTextAlign(Paint.Align.CENTER);
        // The TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAroundText != null) {
            // The baseline sits one descent above the bottom padding edge: height 100,
            // paddingBottom 10 and descent 4 give a baseline of 86. Nothing reserves this space,
            // so padding or gravity must leave room for it.
            canvas.drawText(mAroundText, getWidth() / 2f, getHeight() - getPaddingBottom() - mAroundPaint.descent(),
                    mAroundPaint);
        }
    }
}
