/*
 * Shows a short toast from any thread by posting it to the main looper. It uses the context held
 * by DeliverStaffGlobalSetting, which must be set before the posted task runs.
 */
package com.jd.plug.deliverystaffplug.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jd.plug.deliverystaffplug.DeliverStaffGlobalSetting;

/**
 * 在主线程弹出提示
 */
public class ShowTools {

    public static void toastInUIThread(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeliverStaffGlobalSetting.getInst().context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
