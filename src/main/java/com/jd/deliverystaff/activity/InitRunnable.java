/*
 * Posted by MainActivity.getData on the first load or when the user pin is empty. It queues the
 * order status request and then attaches the share listener.
 */
package com.jd.deliverystaff.activity;

/**
 * http请求和设置ui
 *
 */
class InitRunnable implements Runnable {

    final MainActivity activity;

    InitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 订单状态
        activity.httpRequestQueue();
        activity.titleRightButton.setOnClickListener(activity.shareClickListener);
    }

}
