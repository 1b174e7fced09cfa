/*
 * Runnable that copies the delivery statistics held in the static MainActivity.staffAttrInfo into
 * the activity's summary views, with zero placeholders for null fields, and then sets
 * isHttpOverAttribute to true.
 */
package com.jd.deliverystaff.activity;

import android.text.Html;
import android.text.Spanned;

import com.jd.plug.deliverystaffplug.R;

class AttributeUpdater
  implements Runnable
{
  final MainActivity activity;
  
  AttributeUpdater(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public void run()
  {
    // A null, empty or non-numeric round reads as zero.
    float roundValue = 0.0F;
    try {
      roundValue = Float.valueOf(MainActivity.staffAttrInfo.getDeliveryRound() == null ? "0.0" : MainActivity.staffAttrInfo.getDeliveryRound());
    } catch (NumberFormatException e) {
    }
    // The text view shows the raw round string, while the progress centre shows the parsed float,
    // so a non-numeric round such as "abc" appears as typed here but as 0 in the progress.
    Spanned spanned = Html.fromHtml(activity.plugRes.getString(R.string.text_view_attribute_sum_road_display_content, MainActivity.staffAttrInfo.getDeliveryRound() == null ? "0.0" : MainActivity.staffAttrInfo.getDeliveryRound()));
    activity.sumRoadDisplayTextView.setText(spanned);
    activity.sumRoadProgress.setCenterText(roundValue);
    activity.sumTimeTextView.setText(MainActivity.staffAttrInfo.getDeliveryTime() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryTime());
    activity.sumBagTextView.setText(MainActivity.staffAttrInfo.getDeliveryAmount() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryAmount());
    activity.sumMeTextView.setText(MainActivity.staffAttrInfo.getDeliveryAmount4User() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryAmount4User());
    // The progress is one hundred times the parsed round, so a round of "0.75" gives 75.
    activity.sumRoadProgress.setProgress((int)(100.0F * roundValue));
    activity.sumRoadTextView.setText(MainActivity.staffAttrInfo.getDeliveryRoad() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryRoad());
    // The flag is raised only after every view has been updated.
    activity.isHttpOverAttribute = true;
  }
}
