/*
 * Runs one second after a click. When the activity reports all requests finished, it logs a click
 * event with the counts joined as giftCount_beansCount (4 gifts and 20 beans give "4_20") and
 * opens the gift history screen.
 */
package com.jd.deliverystaff.activity;

import android.content.Intent;
import android.view.View;

class MainActivity$9$2 implements Runnable {
    final MainActivity$9 parent;

    MainActivity$9$2(MainActivity$9 activity) {
        this.parent = activity;
    }

    @Override
    public void run() {
        if (parent.activity.isAllHttpFinished()) {
            // A run within one second of the last one is dropped but still refreshes the
            // timestamp.
            if (System.currentTimeMillis() - parent.activity.clickPostTime < 1000) {
                parent.activity.clickPostTime = System.currentTimeMillis();
                return;
            }
            parent.activity.clickPostTime = System.currentTimeMillis();
            parent.activity.onClickJDMDataEvent("Courier_GiftReceived", parent.activity.giftCount + "_" + parent.activity.beansCount, MainActivity.CLASS_NAME_GIFTHISTORYFRAGMENT);
            Intent intent = new Intent(parent.activity, GiftHistoryActivity.class);
            parent.activity.startActivity(intent);
            // Hides the loading view once the history screen is started.
            parent.activity.loading.setVisibility(View.GONE);
        }
    }
}
