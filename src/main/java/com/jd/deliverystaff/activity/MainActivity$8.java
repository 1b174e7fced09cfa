/*
 * Orders gift entries by ascending gift index: indexes 3 and 5 give 3 - 5 = -2, so 3 sorts first.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.model.GiftInfo;

import java.util.Comparator;

class MainActivity$8 implements Comparator<GiftInfo> {
    final MainActivity activity;

    MainActivity$8(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public int compare(GiftInfo giftInfo, GiftInfo giftInfo2) {
        return giftInfo.getGiftIndex() - giftInfo2.getGiftIndex();
    }
}
