/*
 * Stand-in for the host SDK's SharedPreferencesUtil, which can't be had here: the host's shared
 * preferences.
 */
package com.jingdong.jdsdk.utils;

import android.app.ActivityThread;
import android.content.Context;

public class SharedPreferencesUtil {
    public static void putBoolean(String key, boolean value) {
        ActivityThread.currentApplication().getSharedPreferences("jd_host", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
