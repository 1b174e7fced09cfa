/*
 * Stand-in for the host SDK's DPIUtil, which can't be had here: dp to pixels and the screen width.
 */
package com.jingdong.jdsdk.utils;

import android.content.res.Resources;

public class DPIUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
