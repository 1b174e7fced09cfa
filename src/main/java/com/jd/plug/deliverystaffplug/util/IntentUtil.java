/*
 * Starts a call to the number at once with ACTION_CALL, rather than opening the dialer, by
 * building a tel: URI from the phone string.
 */
package com.jd.plug.deliverystaffplug.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转工具
 */
public class IntentUtil {

    /**
     * 拨打电话，需要已有拨号权限
     */
    public static void dial(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
