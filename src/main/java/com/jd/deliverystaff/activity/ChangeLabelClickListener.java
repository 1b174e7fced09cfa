/*
 * Click handler that logs the change-label event and then queues the request returned by
 * onLabelLayoutHttpSetting on the activity's asynchronous HTTP pool.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;

class ChangeLabelClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ChangeLabelClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public void onClick(View view)
  {
    this.activity.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_CHANGE_LABEL, "");
    this.activity.getHttpGroupaAsynPool().add(this.activity.onLabelLayoutHttpSetting());
  }
}
