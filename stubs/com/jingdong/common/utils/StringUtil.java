/*
 * Stand-in for the host app's StringUtil, which can't be had here.
 */
package com.jingdong.common.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
