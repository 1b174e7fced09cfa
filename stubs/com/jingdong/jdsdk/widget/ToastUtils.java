/*
 * Stand-in for the host SDK's ToastUtils, which can't be had here: a short toast from any thread,
 * shown on the main thread.
 */
package com.jingdong.jdsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void shortToast(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, String msg) {
        shortToast(context, msg);
    }
}
