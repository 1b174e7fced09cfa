/*
 * Reports whether an active network exists and is connected. A null manager or no active network
 * gives false.
 */
package com.jd.plug.deliverystaffplug.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

    public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
