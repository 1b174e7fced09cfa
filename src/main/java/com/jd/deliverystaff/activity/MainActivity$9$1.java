package com.jd.deliverystaff.activity;

import android.view.View;

class MainActivity$9$1 implements Runnable {
    final MainActivity$9 parent;

    MainActivity$9$1(MainActivity$9 activity) {
        this.parent = activity;
    }

    @Override
    public void run() {
        // Shows the loading indicator straight away after a click.
        this.parent.activity.loading.setVisibility(View.VISIBLE);
    }
}
