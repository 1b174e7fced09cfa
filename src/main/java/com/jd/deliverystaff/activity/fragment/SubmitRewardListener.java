/*
 * Turns the reward popup's confirmation into a send request. It passes the fragment's stored
 * sendGiftInfo, together with the feedback checkbox state and the entered content, to
 * sendGiftHttpRequest.
 */
package com.jd.deliverystaff.activity.fragment;

import com.jd.plug.deliverystaffplug.view.RewardPopupWindow;

class SubmitRewardListener implements RewardPopupWindow.OnSubmitRewardCallBack {
    final GiftFragment giftFragment;

    SubmitRewardListener(GiftFragment giftFragment) {
        this.giftFragment = giftFragment;
    }

    public void submitReward(boolean isFeedbackChecked, String content) {
        giftFragment.sendGiftHttpRequest(giftFragment.sendGiftInfo, isFeedbackChecked, content);
    }
}
