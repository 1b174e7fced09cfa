/*
 * Click handler that opens ServiceVoteActivity with isPublish and orderDetail as extras. When
 * isPublish is 1 it opens at once; otherwise it debounces taps, shows the loading view and checks
 * every second until the activity reports that all HTTP requests have finished, then opens the
 * screen and hides the loading view. The activity's clicktime and clickPostTime hold the times of
 * the last tap and of the last open attempt.
 */
package com.jd.deliverystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;

class ServiceVoteClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ServiceVoteClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public void onClick(View view)
  {
    final Intent intent = new Intent(activity, ServiceVoteActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("isPublish", activity.isPublish);
    bundle.putParcelable("orderDetail", activity.orderDetail);
    intent.putExtras(bundle);
    if (activity.isPublish == 1)
    {
      activity.startActivity(intent);
      activity.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_CSCOMMENT, "", MainActivity.CLASS_NAME_SERVICEVOTEFAGEMENT);
      return;
    }
    // Ignore taps that come within a second of the previous one
    if (System.currentTimeMillis() - activity.clicktime < 1000L)
    {
      // The clock restarts on each ignored tap, so with taps at 0, 0.8 and 1.6 seconds, only the
      // first is handled.
      activity.clicktime = System.currentTimeMillis();
      return;
    }
    activity.clicktime = System.currentTimeMillis();
    activity.mHandler.post(new Runnable()
    {
      public void run()
      {
        // The loading view is shown through mHandler rather than being set directly.
        activity.loading.setVisibility(View.VISIBLE);
      }
    });
    Runnable openVote = new Runnable()
    {
      public void run()
      {
        // Opens only if every request has finished; otherwise it looks again a second later.
        if (!activity.isAllHttpFinished())
        {
          activity.mHandler.postDelayed(this, 1000L);
        }
        else
        {
          // A second guard applies: if the last open attempt was under a second ago, only the time
          // is recorded, and the screen is not opened and the loading view is left as it is.
          if (System.currentTimeMillis() - activity.clickPostTime < 1000L)
          {
            activity.clickPostTime = System.currentTimeMillis();
          }
          else
          {
            activity.clickPostTime = System.currentTimeMillis();
            activity.startActivity(intent);
            activity.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_CSCOMMENT, "", MainActivity.CLASS_NAME_SERVICEVOTEFAGEMENT);
            activity.loading.setVisibility(View.GONE);
          }
        }
      }
    };
    activity.mHandler.removeCallbacks(openVote);
    // The first check runs one second after the tap.
    activity.mHandler.postDelayed(openVote, 1000L);
  }
}
