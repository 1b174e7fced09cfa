/*
 * Converts dp to px with the context's density and no rounding: 10dp at density 2 gives 20.0.
 */
package com.jd.plug.deliverystaffplug.util;

import android.content.Context;

/**
 * 单位换算
 */
public class UnitUtil {

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
