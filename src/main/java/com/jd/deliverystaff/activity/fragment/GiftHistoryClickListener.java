/*
 * Handles taps that open the gift history screen. After a tap passes a one-second debounce, it
 * shows the host activity's loading indicator. It then polls on the fragment's handler until all
 * of the fragment's HTTP requests have finished, logs a tap event and starts GiftHistoryActivity.
 * All state lives on GiftFragment: clicktime, clickPostTime, mHandler, the gift and bean counters
 * and mainActivity's loading view.
 */
package com.jd.deliverystaff.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.jd.deliverystaff.activity.GiftHistoryActivity;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.view.UPMarqueeView;

class GiftHistoryClickListener implements View.OnClickListener {
    final GiftFragment giftFragment;

    GiftHistoryClickListener(GiftFragment giftFragment) {
        this.giftFragment = giftFragment;
    }

    public void onClick(final View view) {
        // Ignore taps that come within a second of the previous one
        if (System.currentTimeMillis() - giftFragment.clicktime < 1000) {
            // A rejected tap still moves the window. With taps at 0, 800 and 1600 ms, only the
            // first is acted on, because each later tap is measured from the one before it.
            giftFragment.clicktime = System.currentTimeMillis();
            return;
        }
        giftFragment.clicktime = System.currentTimeMillis();
        // The loading indicator is shown at once. It is hidden when the delayed task starts the
        // history screen.
        giftFragment.mHandler.post(new Runnable() {
            public void run() {
                giftFragment.mainActivity.loading.setVisibility(View.VISIBLE);
            }
        });
        // Runs one second later, and again each second until all of the fragment's HTTP requests
        // have finished.
        final Runnable gotoActivityRunnable = new Runnable() {
            public void run() {
                if (!giftFragment.isAllHttpFinished()) {
                    giftFragment.mHandler.postDelayed(this, 1000);
                } else {
                    // A second guard on clickPostTime stops the screen from opening twice. This
                    // covers two pending runnables that both find the requests finished less than
                    // a second apart.
                    if (System.currentTimeMillis() - giftFragment.clickPostTime < 1000) {
                        giftFragment.clickPostTime = System.currentTimeMillis();
                        return;
                    }
                    giftFragment.clickPostTime = System.currentTimeMillis();
                    // The event label joins the two counts with an underscore, so giftCount 3 and
                    // beansCount 120 give "3_120". A marquee view logs the scrolling event, and
                    // any other view logs the received event.
                    if (view instanceof UPMarqueeView) {
                        giftFragment.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_GIFT_SCROLLING, giftFragment.giftCount + "_" + giftFragment.beansCount, GiftFragment.CLASS_NAME_GIFTHISTORYFRAGMENT);
                    } else {
                        giftFragment.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_GIFT_RECEIVED, giftFragment.giftCount + "_" + giftFragment.beansCount, GiftFragment.CLASS_NAME_GIFTHISTORYFRAGMENT);
                    }
                    // The intent is built from the tapped view's context but started through the
                    // fragment's current activity. If that activity is null, nothing opens, but
                    // the loading indicator is still hidden.
                    Intent intent = new Intent(view.getContext(), GiftHistoryActivity.class);
                    if (giftFragment.getCurrActivity() != null) {
                        giftFragment.getCurrActivity().startActivity(intent);
                    }
                    giftFragment.mainActivity.loading.setVisibility(View.GONE);
                }
            }
        };
        giftFragment.mHandler.removeCallbacks(gotoActivityRunnable);
        giftFragment.mHandler.postDelayed(gotoActivityRunnable, 1000);
    }
}
