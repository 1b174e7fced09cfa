/*
 * Runnable posted after a successful attribute response. It copies the shared static staffAttrInfo
 * into the summary views and starts the progress animation on a new thread. Each null field shows
 * as "0", or "0.0" for the round count, so the number parsing never receives null.
 */
package com.jd.deliverystaff.activity;

import android.text.Html;
import android.text.Spanned;

import com.jd.plug.deliverystaffplug.R;

import java.math.BigDecimal;

class MainActivity$15$1 implements Runnable {
    final MainActivity$15 parent;

    MainActivity$15$1(MainActivity$15 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // new BigDecimal throws NumberFormatException if the road value is not numeric.
        parent.activity.sumRoadTextView.setValue(new BigDecimal(MainActivity.staffAttrInfo.getDeliveryRoad() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryRoad()));
        // The round count is parsed once and serves both as the center text and as the animation
        // limit; for example, "1.5" gives 1.5 and a target of 150.
        float writeRoundNum = Float.valueOf(MainActivity.staffAttrInfo.getDeliveryRound() == null ? "0.0" : MainActivity.staffAttrInfo.getDeliveryRound());
        Spanned sumRoadDisplayContent = Html.fromHtml(parent.activity.plugRes.getString(R.string.text_view_attribute_sum_road_display_content, MainActivity.staffAttrInfo.getDeliveryRound() == null ? "0.0" : MainActivity.staffAttrInfo.getDeliveryRound()));
        parent.activity.sumRoadDisplayTextView.setText(sumRoadDisplayContent);
        parent.activity.sumRoadProgress.setCenterText(writeRoundNum);
        parent.activity.sumTimeTextView.setText(MainActivity.staffAttrInfo.getDeliveryTime() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryTime());
        parent.activity.sumBagTextView.setText(MainActivity.staffAttrInfo.getDeliveryAmount() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryAmount());
        parent.activity.sumMeTextView.setText(MainActivity.staffAttrInfo.getDeliveryAmount4User() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryAmount4User());
        (new Thread(new MainActivity$15$1$1(this, writeRoundNum))).start();
    }
}
