package com.jd.deliverystaff.activity;

import android.text.Html;
import android.text.Spanned;

import com.jd.plug.deliverystaffplug.R;

class MainActivity$11$1 implements Runnable {
    final MainActivity$11 this$1;
    final boolean val$isSuccess;
    final String val$jsonMessage;

    MainActivity$11$1(MainActivity$11 anon, boolean success, String message) {
        this$1 = anon;
        val$isSuccess = success;
        val$jsonMessage = message;
    }

    @Override
    public void run() {
        if (val$isSuccess) {
            // On success the dialog is closed, the local gift count is raised by one and the title
            // layout gets its click listener.
            String successToast = this$1.this$0.plugRes.getString(R.string.text_view_delivery_gift_send_success_toast_normal);
            if (this$1.val$giftDialog != null) {
                this$1.val$giftDialog.dismiss();
            }
            this$1.this$0.showSendGiftToast(successToast, true);
            // The count is only raised locally here; it is not reloaded from the server.
            ++this$1.this$0.giftCount;
            Spanned giftCountTextContent = Html.fromHtml(this$1.this$0.plugRes.getString(R.string.text_view_delivery_gift_count_more, new Object[]{Integer.valueOf(this$1.this$0.giftCount)}));
            this$1.this$0.giftCountText.setText(giftCountTextContent);
            this$1.this$0.giftTitleLayout.setOnClickListener(this$1.this$0.giftTitleLayoutListener);
        } else {
            this$1.this$0.showSendGiftToast(val$jsonMessage, false);
        }
    }
}
