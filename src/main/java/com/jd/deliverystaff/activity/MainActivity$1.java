package com.jd.deliverystaff.activity;

/**
 * Posted task that starts the cached attribute request and the queue request, then enables sharing
 * from the title's right button.
 */
class MainActivity$1 implements Runnable {
    final MainActivity this$0;

    MainActivity$1(MainActivity mainactivity) {
        this$0 = mainactivity;
    }

    @Override
    public void run() {
        this$0.httpAttributeRequestWithCache(false);
        this$0.httpRequestQueue();
        this$0.titleRightButton.setOnClickListener(this$0.shareClickListener);
    }
}
