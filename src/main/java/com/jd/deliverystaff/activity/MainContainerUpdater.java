/*
 * Applies one View visibility value to MainActivity's submit button and resizes the main container
 * to match. When the button is visible, the container's bottom margin equals the button's height
 * so the button doesn't cover the content; for any other value the margin is zero.
 */
package com.jd.deliverystaff.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.jd.plug.deliverystaffplug.R;

class MainContainerUpdater implements Runnable {

    final MainActivity activity;

    final int status;

    MainContainerUpdater(MainActivity activity , int status) {
        this.activity = activity;
        this.status = status;
    }

    public void run() {
        activity.mDeliveryEvaluateSubmiBtn.setVisibility(status);

        // The cast assumes the container sits in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)activity.layoutMainContainer.getLayoutParams();
        if(status == View.VISIBLE) {
            layoutParams.setMargins(0,0,0,(int) activity.getResources().getDimension(R.dimen.delivery_evaluate_submit_btn_height));
        }else {
            layoutParams.setMargins(0,0,0,0);
        }
        activity.layoutMainContainer.setLayoutParams(layoutParams);

        // Only GONE also hides the replace view; INVISIBLE leaves it as it is.
        if(status == View.GONE) {
            activity.mDeliveryReplaceView.setVisibility(View.GONE);
        }
    }
}
