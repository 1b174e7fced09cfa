/*
 * Stand-in for the plug-in framework's ShowTools, which can't be had here: a short toast from any
 * thread, shown on the main thread.
 */
package com.jingdong.app.mall.plug.framework.open.tools;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ShowTools {
    public static void toastInUIThread(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
