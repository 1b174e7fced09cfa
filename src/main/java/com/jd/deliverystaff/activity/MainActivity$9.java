/*
 * Debounces clicks within one second, shows the loading view at once and schedules the history
 * task for one second later.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

class MainActivity$9 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$9(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // A click inside the window also resets clicktime, so steady tapping is ignored until a
        // quiet second passes.
        if (System.currentTimeMillis() - this.activity.clicktime < 1000) {
            this.activity.clicktime = System.currentTimeMillis();
            return;
        }
        this.activity.clicktime = System.currentTimeMillis();
        this.activity.mHandler.post(new MainActivity$9$1(this));
        MainActivity$9$2 openHistory = new MainActivity$9$2(this);
        this.activity.mHandler.removeCallbacks(openHistory);
        this.activity.mHandler.postDelayed(openHistory, 1000);
    }
}
