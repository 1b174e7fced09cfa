package com.jd.deliverystaff.activity;

class MainActivity$12$2 implements Runnable {
    final MainActivity$12 this$1;

    MainActivity$12$2(MainActivity$12 anon) {
        this$1 = anon;
    }

    @Override
    public void run() {
        // 8 is View.GONE; the label area is hidden when the request fails.
        this$1.this$0.labelLayout.setVisibility(8);
    }
}
