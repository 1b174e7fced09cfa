/*
 * Stand-in for the host SDK's log, which can't be had here: it writes to android.util.Log.
 */
package com.jingdong.corelib.utils;

public class Log {
    public static boolean D = true;

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
