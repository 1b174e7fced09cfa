/*
 * Draws the ImageView's content clipped to the largest circle centred in the view, then strokes a
 * ring over the clip edge. The ring's thickness (default 0) and colour (default white) come from
 * the layout attributes in the constructor. onDraw reuses one Path and one Paint on every frame.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jd.plug.deliverystaffplug.R;

/**
 * 圆形头像，带一圈边框
 */
public class RoundImageView extends ImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final float mBorderThickness;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Delivery_RoundedImageView);
        mBorderThickness = a.getDimension(R.styleable.Delivery_RoundedImageView_border_thickness, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.Delivery_RoundedImageView_border_outside_color, Color.WHITE));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 200×120 view gets a 60 px circle centred at
        // (100, 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so the ring is drawn at the radius minus half the
        // thickness; that keeps its outer edge on the clip circle. With a thickness of 0 no ring
        // is drawn.
        if (mBorderThickness > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderThickness / 2, mBorderPaint);
        }
    }
}
