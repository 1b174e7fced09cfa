/*
 * Stores a long under a key in the app's private preferences file named by NAME. apply() writes
 * asynchronously, so the call returns before the disk write.
 */
package com.jd.plug.deliverystaffplug.util;

import android.content.Context;

/**
 * SharedPreferences工具
 */
public class SharePreUtil {
    private static final String NAME = "delivery_staff";

    public static void saveLongtToSharePreference(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
