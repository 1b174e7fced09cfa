/*
 * Handles taps on gift list items. It stores the tapped gift in the fragment's sendGiftInfo, logs
 * a send-gift event and shows a reward popup. The popup's hint is built from the gift's name and
 * price. The popup is created once, given the fragment's submitRewardCallBack, and reused, so
 * confirming it acts on the gift chosen here.
 */
package com.jd.deliverystaff.activity.fragment;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.view.RewardPopupWindow;

class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final GiftFragment giftFragment;

    GiftItemClickListener(GiftFragment giftFragment) {
        this.giftFragment = giftFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current gift list are ignored, as is a null list. A tap while the
        // popup is open keeps the gift it shows.
        if (giftFragment.rewardPopupWindow != null && giftFragment.rewardPopupWindow.isShowing()) {
            return;
        }
        if (giftFragment.giftInfos != null && position < giftFragment.giftInfos.size()) {
            giftFragment.sendGiftInfo = giftFragment.giftInfos.get(position);
            // The label is the position and the gift name joined by an underscore, so position 2
            // with a gift named Tea gives "2_Tea".
            giftFragment.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_SEND_GIFT, position + "_" + giftFragment.sendGiftInfo.getGiftName());
            String msg = giftFragment.plugRes.getString(R.string.text_view_delivery_gift_send_before_dialog_text, giftFragment.sendGiftInfo.getGiftName(), giftFragment.sendGiftInfo.getPrice());
            // The formatted resource string is parsed as HTML so its markup shows styled in the
            // popup hint.
            Spanned spannedMsg = Html.fromHtml(msg);
            // The popup is created on the first valid tap and kept on the fragment, so the submit
            // callback is attached only once.
            if (giftFragment.rewardPopupWindow == null) {
                giftFragment.rewardPopupWindow = new RewardPopupWindow(giftFragment.getCurrActivity());
                giftFragment.rewardPopupWindow.setOnSubmitRewardCallBack(giftFragment.submitRewardCallBack);
            }
            if (!giftFragment.rewardPopupWindow.isShowing()) {
                giftFragment.rewardPopupWindow.setDeliverySolidHintTvContent(spannedMsg);
                giftFragment.rewardPopupWindow.setDeliveryRewardGiftPhoto(giftFragment.sendGiftInfo);
                // The popup is anchored to the tapped item's view.
                giftFragment.rewardPopupWindow.displayWindow(view);
            }
        }
    }
}
