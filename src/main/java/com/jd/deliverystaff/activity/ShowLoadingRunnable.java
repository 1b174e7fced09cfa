/*
 * Posted by the entry tap to show the activity's loading view while NavigateRunnable waits out its
 * one-second delay.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

class ShowLoadingRunnable implements Runnable {

    final EntryClickListener listener;

    ShowLoadingRunnable(EntryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loading.setVisibility(View.VISIBLE);
    }
}
