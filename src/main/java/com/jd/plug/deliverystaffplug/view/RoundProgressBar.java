/*
 * A text view that paints a full background ring and then a progress arc, before drawing its own
 * text on top. The arc starts at the top and runs clockwise, with a sweep of progress over max.
 * Ring colours, width (default 6) and max (default 100) come from layout attributes. setProgress
 * stores a volatile value and asks for a redraw from any thread, while setCenterText posts its
 * text change to the view's thread.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jd.plug.deliverystaffplug.R;

/**
 * 圆环进度条，中间显示文字；setProgress和setCenterText可在任意线程调用
 */
public class RoundProgressBar extends DrawableTextView {

    private final Paint mRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRoundColor;
    private final int mRoundProgressColor;
    private final float mRoundWidth;
    private final int mMax;
    private volatile int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Delivery_RoundProgressBar);
        mRoundColor = a.getColor(R.styleable.Delivery_RoundProgressBar_delivery_roundColor, Color.LTGRAY);
        mRoundProgressColor = a.getColor(R.styleable.Delivery_RoundProgressBar_delivery_roundProgressColor, Color.RED);
        mRoundWidth = a.getDimension(R.styleable.Delivery_RoundProgressBar_delivery_roundWidth, 6);
        mMax = a.getInteger(R.styleable.Delivery_RoundProgressBar_delivery_max, 100);
        a.recycle();
        mRoundPaint.setStyle(Paint.Style.STROKE);
        mRoundPaint.setStrokeWidth(mRoundWidth);
    }

    /**
     * The ring is full at max; a higher progress keeps it full.
     */
    public void setProgress(int progress) {
        // Negative input is stored as 0; values above max are kept as given and are capped only
        // when drawn.
        mProgress = Math.max(0, progress);
        postInvalidate();
    }

    public void setCenterText(final float value) {
        post(new Runnable() {
            @Override
            public void run() {
                setText(String.valueOf(value));
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke width keeps the whole ring inside the view's
        // bounds.
        float inset = mRoundWidth / 2;
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        mRoundPaint.setColor(mRoundColor);
        canvas.drawArc(oval, 0, 360, false, mRoundPaint);
        mRoundPaint.setColor(mRoundProgressColor);
        // The sweep is 360 × min(progress, max) / max, starting at -90 degrees, which is twelve
        // o'clock. For example, progress 25 of max 100 gives a 90 degree arc.
        canvas.drawArc(oval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mRoundPaint);
        super.onDraw(canvas);
    }
}
