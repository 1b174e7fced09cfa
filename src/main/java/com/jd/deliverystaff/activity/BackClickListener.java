/*
 * Handles the title back button by finishing the owning MainActivity, which closes this screen.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

/**
 * 返回监听器
 *
 */
class BackClickListener implements View.OnClickListener {

    final MainActivity activity;

    BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getActivity().finish();
    }

}
