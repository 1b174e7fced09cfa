/*
 * A ProgressBar set to indeterminate mode at construction, so it spins without showing any
 * progress value.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈
 */
public class JDProgressBar extends ProgressBar {

    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
