package com.jd.deliverystaff.activity;

class MainActivity$15$2 implements Runnable {
    final MainActivity$15 this$1;

    MainActivity$15$2(MainActivity$15 anon) {
        this$1 = anon;
    }

    @Override
    public void run() {
        // Registers the road counter with the scroll view, then sends a scroll so the counter
        // starts updating.
        this$1.this$0.magicScrollView.AddListener(this$1.this$0.sumRoadTextView);
        this$1.this$0.magicScrollView.sendScroll(1, 0);
    }
}
