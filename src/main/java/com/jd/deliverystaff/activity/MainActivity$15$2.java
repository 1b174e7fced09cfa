/*
 * Runnable, posted with a 1000 ms delay, that registers sumRoadTextView with magicScrollView and
 * calls sendScroll(1, 0).
 */
package com.jd.deliverystaff.activity;

class MainActivity$15$2 implements Runnable {
    final MainActivity$15 parent;

    MainActivity$15$2(MainActivity$15 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.magicScrollView.AddListener(parent.activity.sumRoadTextView);
        parent.activity.magicScrollView.sendScroll(1, 0);
    }
}
