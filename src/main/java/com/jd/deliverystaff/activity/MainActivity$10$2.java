/*
 * Submit handler for the dialog of a gift with a positive price. It takes the typed comment, or
 * the default comment string when the box is empty, and records the anonymous checkbox as a
 * Courier_Anonymous event with "1" or "0". It then passes the gift, the anonymity flag, the
 * comment and the dialog to sendGiftHttpRequest.
 */
package com.jd.deliverystaff.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.GiftInfo;

class MainActivity$10$2 implements View.OnClickListener {
    final MainActivity$10 parent;
    final Dialog giftDialog;
    final EditText giftDialogEditText;
    final CheckBox giftAnonymousCheckBox;
    final GiftInfo sendGiftInfo;

    MainActivity$10$2(MainActivity$10 parent, EditText giftDialogEditText, CheckBox giftAnonymousCheckBox, GiftInfo sendGiftInfo, Dialog giftDialog) {
        this.parent = parent;
        this.giftDialogEditText = giftDialogEditText;
        this.giftAnonymousCheckBox = giftAnonymousCheckBox;
        this.sendGiftInfo = sendGiftInfo;
        this.giftDialog = giftDialog;
    }

    @Override
    public void onClick(View view) {
        String giftComment = giftDialogEditText.getText().toString();
        if (giftComment.length() <= 0) {
            giftComment = parent.activity.plugRes.getString(R.string.text_view_delivery_gift_comment_default);
        }
        if (giftAnonymousCheckBox.isChecked()) {
            parent.activity.onClickJDMDataEvent("Courier_Anonymous", "1");
        } else {
            parent.activity.onClickJDMDataEvent("Courier_Anonymous", "0");
        }
        // The dialog is passed along so the response handler can dismiss it, which it does only
        // when the send succeeds.
        parent.activity.sendGiftHttpRequest(sendGiftInfo, giftAnonymousCheckBox.isChecked(), giftComment, giftDialog);
    }
}
