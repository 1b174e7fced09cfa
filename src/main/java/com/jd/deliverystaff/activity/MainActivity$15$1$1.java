package com.jd.deliverystaff.activity;

/**
 * Runs on its own thread, stepping the progress by 3 every 100 ms until it passes roundNum times
 * 100.
 */
class MainActivity$15$1$1 implements Runnable {
    final MainActivity$15$1 this$2;
    final float val$roundNum;

    MainActivity$15$1$1(MainActivity$15$1 anon, float f) {
        this$2 = anon;
        val$roundNum = f;
    }

    @Override
    public void run() {
        // Animate the progress up to the round count
        do {
            // The loop stops only after progress goes past the target, so it can end up to 3 over;
            // a round of 1.5 stops at 153.
            if ((float) this$2.this$1.this$0.progress > val$roundNum * 100F) {
                break;
            }
            this$2.this$1.this$0.progress = this$2.this$1.this$0.progress + 3;
            this$2.this$1.this$0.sumRoadProgress.setProgress(this$2.this$1.this$0.progress);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        } while (true);
    }
}
