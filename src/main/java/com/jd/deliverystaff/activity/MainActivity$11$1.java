/*
 * Runnable posted by the gift response handler to apply the result. On success it dismisses the
 * dialog if one was passed, shows the success toast, increments the activity's giftCount, redraws
 * the count text and enables the gift title click listener. On failure it shows the server message
 * in a failure toast.
 */
package com.jd.deliverystaff.activity;

import android.text.Html;
import android.text.Spanned;

import com.jd.plug.deliverystaffplug.R;

class MainActivity$11$1 implements Runnable {
    final MainActivity$11 parent;
    final boolean isSuccess;
    final String jsonMessage;

    MainActivity$11$1(MainActivity$11 parent, boolean success, String message) {
        this.parent = parent;
        this.isSuccess = success;
        this.jsonMessage = message;
    }

    @Override
    public void run() {
        if (isSuccess) {
            String successToast = parent.activity.plugRes.getString(R.string.text_view_delivery_gift_send_success_toast_normal);
            // Null when the gift had no price and was sent without a dialog.
            if (parent.giftDialog != null) {
                parent.giftDialog.dismiss();
            }
            parent.activity.showSendGiftToast(successToast, true);
            // The count is raised locally before formatting; for example, 3 becomes 4 and the text
            // shows 4.
            ++parent.activity.giftCount;
            Spanned giftCountTextContent = Html.fromHtml(parent.activity.plugRes.getString(R.string.text_view_delivery_gift_count_more, parent.activity.giftCount));
            parent.activity.giftCountText.setText(giftCountTextContent);
            parent.activity.giftTitleLayout.setOnClickListener(parent.activity.giftTitleLayoutListener);
        } else {
            parent.activity.showSendGiftToast(jsonMessage, false);
        }
    }
}
