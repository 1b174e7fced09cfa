/*
 * Stand-in for the host app's HttpGroupUtils, which can't be had here: the shared request pool.
 */
package com.jingdong.common.network;

import com.jingdong.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtils {
    private static final HttpGroup POOL = new HttpGroup();

    public static HttpGroup getHttpGroupaAsynPool() {
        return POOL;
    }
}
