package com.jd.deliverystaff.activity;

class MainActivity$9$1 implements Runnable {
    final MainActivity$9 parent;

    MainActivity$9$1(MainActivity$9 activity) {
        this.parent = activity;
    }

    @Override
    public void run() {
        // 0 is View.VISIBLE; shows the loading indicator straight away after a click.
        this.parent.activity.loading.setVisibility(0);
    }
}
