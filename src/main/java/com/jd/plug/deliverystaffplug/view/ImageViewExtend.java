/*
 * An ImageView that adds no behavior of its own and only provides the constructor used when
 * inflating from XML.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表中的图片
 */
public class ImageViewExtend extends ImageView {

    public ImageViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
