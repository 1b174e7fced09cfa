package com.jd.deliverystaff.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.GiftInfo;

class MainActivity$10$2 implements android.view.View.OnClickListener {
    final MainActivity$10 this$1;
    final Dialog val$giftDialog;
    final EditText val$giftDialogEditText;
    final CheckBox val$giftAnonymousCheckBox;
    final GiftInfo val$sendGiftInfo;

    MainActivity$10$2(MainActivity$10 anon, EditText giftDialogEditText, CheckBox giftAnonymousCheckBox, GiftInfo sendGiftInfo, Dialog giftDialog) {
        this$1 = anon;
        val$giftDialogEditText = giftDialogEditText;
        val$giftAnonymousCheckBox = giftAnonymousCheckBox;
        val$sendGiftInfo = sendGiftInfo;
        val$giftDialog = giftDialog;
    }

    @Override
    public void onClick(View view) {
        String giftComment = val$giftDialogEditText.getText().toString();
        // An empty comment is replaced by the default gift comment string, so the request never
        // carries blank text.
        if (giftComment.length() <= 0) {
            giftComment = this$1.this$0.plugRes.getString(R.string.text_view_delivery_gift_comment_default);
        }
        if (val$giftAnonymousCheckBox.isChecked()) {
            // Reports the anonymous choice as "1" or "0" before sending, so the event goes out
            // even if the send later fails.
            this$1.this$0.onClickJDMDataEvent("Courier_Anonymous", "1");
        } else {
            this$1.this$0.onClickJDMDataEvent("Courier_Anonymous", "0");
        }
        this$1.this$0.sendGiftHttpRequest(val$sendGiftInfo, val$giftAnonymousCheckBox.isChecked(), giftComment, val$giftDialog);
    }
}
