/*
 * Stand-in for the host SDK's HttpGroupAdapter, which can't be had here: the cookies it sends go to
 * the same place as HttpGroup's.
 */
package com.jingdong.jdsdk.network.toolbox;

public class HttpGroupAdapter {
    public static void setCookies(String cookies) {
        HttpGroup.setCookies(cookies);
    }
}
