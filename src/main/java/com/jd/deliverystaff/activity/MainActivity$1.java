/*
 * Runnable that calls MainActivity's attribute request (passing false) and its queue request, then
 * attaches shareClickListener to titleRightButton.
 */
package com.jd.deliverystaff.activity;

class MainActivity$1 implements Runnable {
    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.httpAttributeRequestWithCache(false);
        activity.httpRequestQueue();
        activity.titleRightButton.setOnClickListener(activity.shareClickListener);
    }
}
