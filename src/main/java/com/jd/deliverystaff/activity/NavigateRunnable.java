/*
 * Deferred step of the entry tap, run one second after it. It opens ServiceVoteActivity only if
 * the order status request has finished and no navigation happened in the last second. It then
 * logs the analytics event and hides the loading view.
 */
package com.jd.deliverystaff.activity;

import android.content.Intent;
import android.view.View;

import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;

class NavigateRunnable implements Runnable {

    final EntryClickListener listener;
    final Intent intent;

    NavigateRunnable(EntryClickListener listener, Intent intent) {
        this.listener = listener;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Nothing happens while isHttpOverOrder is false, and no retry is scheduled from here.
        if (listener.activity.isAllHttpFinished()) {
            // A second run within 1000 ms of the last navigation only refreshes the timestamp and
            // does not start the screen again.
            if (System.currentTimeMillis() - listener.activity.clickPostTime < 1000L) {
                listener.activity.clickPostTime = System.currentTimeMillis();
            } else {
                listener.activity.clickPostTime = System.currentTimeMillis();

                // 服务评价列表页面
                listener.activity.startActivity(intent);

                listener.activity.onClickJDMDataEvent(
                        MBAEventConstants.EVENT_COURIER_CSCOMMENT,
                        "",
                        MainActivity.CLASS_NAME_SERVICEVOTEFAGEMENT);

                listener.activity.loading.setVisibility(View.GONE);
            }

        }
    }
}
