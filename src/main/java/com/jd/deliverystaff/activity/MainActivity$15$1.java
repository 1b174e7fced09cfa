package com.jd.deliverystaff.activity;

import android.text.Html;
import android.text.Spanned;

import com.jd.plug.deliverystaffplug.R;

import java.math.BigDecimal;

class MainActivity$15$1 implements Runnable {
    final MainActivity$15 this$1;

    MainActivity$15$1(MainActivity$15 anon) {
        this$1 = anon;
    }

    @Override
    public void run() {
        // Every missing attribute field falls back to "0" or "0.0", so no null reaches BigDecimal
        // or Float.valueOf.
        this$1.this$0.sumRoadTextView.setValue(new BigDecimal(MainActivity.staffAttrInfo.getDeliveryRoad() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryRoad()));
        // The round value must parse as a float; a non-numeric string throws
        // NumberFormatException.
        float writeRoundNum = Float.valueOf(MainActivity.staffAttrInfo.getDeliveryRound() == null ? "0.0" : MainActivity.staffAttrInfo.getDeliveryRound()).floatValue();
        Spanned sumRoadDisplayContent = Html.fromHtml(this$1.this$0.plugRes.getString(R.string.text_view_attribute_sum_road_display_content, new Object[]{MainActivity.staffAttrInfo.getDeliveryRound() == null ? "0.0" : MainActivity.staffAttrInfo.getDeliveryRound()}));
        this$1.this$0.sumRoadDisplayTextView.setText(sumRoadDisplayContent);
        this$1.this$0.sumRoadProgress.setCenterText(writeRoundNum);
        this$1.this$0.sumTimeTextView.setText(MainActivity.staffAttrInfo.getDeliveryTime() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryTime());
        this$1.this$0.sumBagTextView.setText(MainActivity.staffAttrInfo.getDeliveryAmount() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryAmount());
        this$1.this$0.sumMeTextView.setText(MainActivity.staffAttrInfo.getDeliveryAmount4User() == null ? "0" : MainActivity.staffAttrInfo.getDeliveryAmount4User());
        (new Thread(new MainActivity$15$1$1(this, writeRoundNum))).start();
    }
}
