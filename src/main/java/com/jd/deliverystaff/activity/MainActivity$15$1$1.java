/*
 * Background loop that raises the round progress bar by 3 every 100 ms until progress exceeds
 * roundNum * 100.
 */
package com.jd.deliverystaff.activity;

class MainActivity$15$1$1 implements Runnable {
    final MainActivity$15$1 parent;
    final float roundNum;

    MainActivity$15$1$1(MainActivity$15$1 parent, float roundNum) {
        this.parent = parent;
        this.roundNum = roundNum;
    }

    @Override
    public void run() {
        // Animate the progress up to the round count
        do {
            // Example: roundNum 0.5 gives a limit of 50; starting from 0 the value climbs 3, 6, …,
            // 51 and stops after 17 steps.
            if (parent.parent.activity.progress > roundNum * 100F) {
                break;
            }
            parent.parent.activity.progress = parent.parent.activity.progress + 3;
            parent.parent.activity.sumRoadProgress.setProgress(parent.parent.activity.progress);
            try {
                // An interrupt is only printed, and the loop keeps going until the limit is
                // passed.
                Thread.sleep(100L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        } while (true);
    }
}
