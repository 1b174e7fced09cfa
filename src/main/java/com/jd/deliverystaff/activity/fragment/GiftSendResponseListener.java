/*
 * Handles the reply to the send-gift request. It drops the reply if the fragment is destroyed or
 * no longer added. It toasts a default error for a missing body or unreadable data, and toasts the
 * server message (or the default) for a nonzero msgCode. Otherwise it reads data.success and
 * data.message and applies the result through the fragment's post. On success it closes the popup,
 * raises giftCount by one, refreshes the count text and attaches GiftHistoryClickListener to the
 * title and evaluation layouts. On failure it toasts the server message.
 */
package com.jd.deliverystaff.activity.fragment;

import android.text.Html;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

class GiftSendResponseListener implements HttpGroup.OnAllListener {
    final GiftFragment giftFragment;

    GiftSendResponseListener(GiftFragment giftFragment) {
        this.giftFragment = giftFragment;
    }
    public void onEnd(HttpResponse httpResponse) {

        if (!(!giftFragment.isDestroy && giftFragment.isAdded() )) {
            return;
        }
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (jsonObject == null) {
            ShowTools.toastInUIThread(GiftFragment.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        if (Log.D) {
            Log.d(GiftFragment.TAG, "sendGiftHttpRequest=>" + jsonObject.toString());
        }
        // A missing msgCode becomes -1, so it fails like any other nonzero code.
        int msgCode = JSONHelper.getIntOrNull(jsonObject, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(jsonObject, "msgCode");
        String msg = JSONHelper.getStringOrNull(jsonObject, "msg");
        if (msgCode != 0) {
            ShowTools.toastInUIThread(msg == null ? GiftFragment.ERROR_REQUEST_NOTIFY_MESSAGE : msg);
            return;
        }
        JSONObject dataObject;
        final boolean success;
        try {
            dataObject = jsonObject.getJSONObject("data");
            // A null or absent success counts as false. A missing data object or a non-boolean
            // success throws, which ends in the default error toast.
            success = dataObject.isNull("success") ? false : dataObject.getBoolean("success");
        } catch (Exception jsonExc) {
            ShowTools.toastInUIThread(GiftFragment.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        // The message is read before posting so the runnable captures only final locals, falling
        // back to the default error text when absent.
        final String errorStr = JSONHelper.getStringOrNull(dataObject, "message") == null ? GiftFragment.ERROR_REQUEST_NOTIFY_MESSAGE : JSONHelper.getStringOrNull(dataObject, "message");
        giftFragment.post(new Runnable() {
                public void run() {
                    if (success) {
                        String toastString = giftFragment.plugRes.getString(R.string.text_view_delivery_gift_send_success_toast_normal);
                        if (giftFragment.rewardPopupWindow != null && giftFragment.rewardPopupWindow.isShowing()) {
                            giftFragment.rewardPopupWindow.dismiss();
                        }
                        giftFragment.showSendGiftToast(toastString, true);
                        // For example, giftCount 4 becomes 5, and the count text is reformatted
                        // with 5.
                        giftFragment.giftCount = giftFragment.giftCount + 1;
                        giftFragment.giftCountText.setText(Html.fromHtml(giftFragment.plugRes.getString(R.string.text_view_delivery_gift_count_more, giftFragment.giftCount)));
                        // Each success installs fresh listener instances, so both layouts open the
                        // history screen after the first gift is sent.
                        giftFragment.giftTitleLayout.setOnClickListener(new GiftHistoryClickListener(giftFragment));
                        giftFragment.evaluateLayout.setOnClickListener(new GiftHistoryClickListener(giftFragment));
                    } else {
                        giftFragment.showSendGiftToast(errorStr, false);
                    }
                }
            });
    }

    public void onStart() {
    }

    public void onError(HttpError httpError) {
        if (giftFragment.isDestroy) {
            return;
        }
    }


    public void onProgress(int downloadCount, int total) {
    }
}
