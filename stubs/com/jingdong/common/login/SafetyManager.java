/*
 * Stand-in for the host app's SafetyManager, which can't be had here: it keeps the cookies of the
 * signed-in user.
 */
package com.jingdong.common.login;

public class SafetyManager {
    private static String sCookies;

    public static void saveCookies(String cookies) {
        sCookies = cookies;
    }

    public static String getCookies() {
        return sCookies;
    }
}
