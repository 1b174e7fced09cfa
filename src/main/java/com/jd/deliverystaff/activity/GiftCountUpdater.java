/*
 * Runnable that refreshes the gift section from the activity's giftCount and giftInfos: a positive
 * count shows the count text and makes the title clickable, a count of zero shows the zero text,
 * and a negative count leaves everything untouched.
 */
package com.jd.deliverystaff.activity;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.jd.plug.deliverystaffplug.R;

class GiftCountUpdater
  implements Runnable
{
  final GiftInfoListener owner;
  
  GiftCountUpdater(GiftInfoListener listener)
  {
    this.owner = listener;
  }
  
  public void run()
  {
    if (this.owner.activity.giftCount > 0)
    {
      Spanned spanned = Html.fromHtml(this.owner.activity.plugRes.getString(R.string.text_view_delivery_gift_count_more, this.owner.activity.giftCount));
      this.owner.activity.giftCountText.setText(spanned);
      this.owner.activity.giftTitleLayout.setOnClickListener(this.owner.activity.giftTitleLayoutListener);
    }
    else
    {
      // A negative count returns here, before the list is touched.
      if (this.owner.activity.giftCount != 0) {
        return;
      }
      this.owner.activity.giftCountText.setText(this.owner.activity.plugRes.getString(R.string.text_view_delivery_gift_count_zero));
    }
    // The list's visibility depends only on giftInfos, not on the count, so a count of 0 with two
    // items still shows the list.
    if (this.owner.activity.giftInfos.size() > 0)
    {
      this.owner.activity.giftLayout.setVisibility(View.VISIBLE);
      this.owner.activity.giftListViewAdapter.notifyDataSetChanged();
      this.owner.activity.giftListView.setOnItemClickListener(this.owner.activity.giftListViewItemClickListener);
    }
    else
    {
      this.owner.activity.giftLayout.setVisibility(View.GONE);
    }
  }
}
