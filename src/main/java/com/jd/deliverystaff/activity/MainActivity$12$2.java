package com.jd.deliverystaff.activity;

import android.view.View;

class MainActivity$12$2 implements Runnable {
    final MainActivity$12 parent;

    MainActivity$12$2(MainActivity$12 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The label area is hidden when the request fails.
        parent.activity.labelLayout.setVisibility(View.GONE);
    }
}
