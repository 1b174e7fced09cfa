/*
 * Stand-in for the host SDK's analytics, which can't be had here: each event is recorded in
 * memory and nothing is sent.
 */
package com.jingdong.jdsdk.mta;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JDMtaUtils {
    public static final List<List<String>> EVENTS = new ArrayList<List<String>>();

    public static void sendCommonData(Context context, String eventId, String eventParam, String method,
                                      String page, String pageParam, String nextPage, String level) {
        synchronized (EVENTS) {
            EVENTS.add(Arrays.asList(eventId, eventParam, method, page, pageParam, nextPage, level));
        }
    }

    public static void sendCommonData(Context context, String eventId, String eventParam, String method,
                                      String page, String pageParam, String nextPage, String level, int pageId) {
        sendCommonData(context, eventId, eventParam, method, page, pageParam, nextPage, level);
    }
}
