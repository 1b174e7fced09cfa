/*
 * Logs a click event, then opens the evaluation popup anchored to the tapped submit button with
 * the soft keyboard resizing the window. It also attaches a completion listener that reports the
 * result and reloads the label list.
 */
package com.jd.deliverystaff.activity;

import android.view.View;
import android.view.WindowManager;

/**
 * 评价监听器
 *
 */
class EvaluateClickListener implements View.OnClickListener {

    final MainActivity activity;

    EvaluateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClickJDMDataEvent(
                "OrderCourier_Comment",
                "");
        activity.appraisePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        activity.appraisePopupWindow.displayWindow(v);
        activity.appraisePopupWindow.setCompleteListener(new EvaluateCompleteListener(this));
    }

}
