/*
 * Handles taps on the main screen's entry area. When isPublish is 1 it opens ServiceVoteActivity
 * at once, passing the publish flag and orderDetail. Otherwise it drops taps that come within a
 * second of the last one, shows the loading view, and hands navigation to NavigateRunnable one
 * second later. NavigateRunnable proceeds only once the order status request has finished.
 */
package com.jd.deliverystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;

/**
 * 点击弹出发布评价界面
 *
 */
class EntryClickListener implements View.OnClickListener {

    final MainActivity activity;

    EntryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ServiceVoteActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putInt("isPublish", activity.isPublish);
        mbundle.putParcelable("orderDetail", activity.orderDetail);
        intent.putExtras(mbundle);
        if (activity.isPublish == 1) {
            // 服务评价列表页面
            activity.startActivity(intent);

            activity.onClickJDMDataEvent(
                    MBAEventConstants.EVENT_COURIER_CSCOMMENT,
                    "",
                    MainActivity.CLASS_NAME_SERVICEVOTEFAGEMENT);
        } else {
            // 发布评价
            if (System.currentTimeMillis() - activity.clicktime < 1000L) {
                // A tap less than 1000 ms after the previous one only refreshes the timestamp. A
                // burst of quick taps therefore keeps being dropped until a full second passes
                // without one.
                activity.clicktime = System.currentTimeMillis();
            } else {
                activity.clicktime = System.currentTimeMillis();

                // The loading view is posted first so it shows during the one-second wait before
                // NavigateRunnable runs.
                activity.mHandler.post(new ShowLoadingRunnable(this));

                Runnable runnable = new NavigateRunnable(this, intent);
                activity.mHandler.removeCallbacks(runnable);
                activity.mHandler.postDelayed(runnable, 1000L);
            }
        }
    }
}
