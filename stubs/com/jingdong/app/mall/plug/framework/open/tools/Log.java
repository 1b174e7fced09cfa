/*
 * Stand-in for the plug-in framework's log, which can't be had here: it writes to android.util.Log.
 */
package com.jingdong.app.mall.plug.framework.open.tools;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
