/*
 * Reads the screen width and converts dp to px from the system display metrics, so no Context is
 * needed.
 */
package com.jd.plug.deliverystaffplug.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtils {

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
