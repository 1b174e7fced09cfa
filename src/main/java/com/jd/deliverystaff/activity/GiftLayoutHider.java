/*
 * Runnable that hides the activity's gift layout, reached through the GiftInfoListener it was
 * created with.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

class GiftLayoutHider
  implements Runnable
{
  final GiftInfoListener owner;
  
  GiftLayoutHider(GiftInfoListener listener)
  {
    this.owner = listener;
  }
  
  public void run()
  {
    this.owner.activity.giftLayout.setVisibility(View.GONE);
  }
}
