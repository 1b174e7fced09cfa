package com.jd.deliverystaff.activity;

import android.view.View;

class ChangeLabelClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  ChangeLabelClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  /**
   * Records the click, then queues the label request on the async pool.
   */
  public void onClick(View view)
  {
    this.activity.onClickJDMDataEvent("Courier_ChangeLabel", "");
    this.activity.getHttpGroupaAsynPool().add(this.activity.onLabelLayoutHttpSetting());
  }
}
