/*
 * Item click listener for the gift list. It takes the GiftInfo at the clicked position from
 * activity.giftInfos, records a Courier_SendGift event carrying the price, and then branches on
 * that price. A gift with a positive price opens a dialog with a comment box, an anonymous
 * checkbox and submit and cancel buttons, handled by MainActivity$10$1, $10$2 and $10$3. A gift
 * priced zero or less is sent at once, as anonymous, with the default comment and no dialog.
 */
package com.jd.deliverystaff.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.GiftInfo;

class MainActivity$10 implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainActivity$10(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Ignores the click when the gift list is null or the position is past its end, for
        // example position 5 in a list of 5 gifts.
        if (activity.giftInfos == null || i >= activity.giftInfos.size()) {
            return;
        }
        GiftInfo sendGiftInfo = (GiftInfo) activity.giftInfos.get(i);
        activity.onClickJDMDataEvent("Courier_SendGift", "" + sendGiftInfo.getPrice());
        if (sendGiftInfo.getPrice() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
            View giftDialogView = activity.inflater.inflate(R.layout.delivery_gift_dialog_layout, null);
            TextView giftDialogTextView = (TextView) giftDialogView.findViewById(R.id.text_view_gift_dialog_content);
            final CheckBox giftAnonymousCheckBox = (CheckBox) giftDialogView.findViewById(R.id.check_box_gift_dialog_anonymous);
            final EditText giftDialogEditText = (EditText) giftDialogView.findViewById(R.id.edit_text_gift_dialog_comment);
            Button giftDialogSubmitButton = (Button) giftDialogView.findViewById(R.id.button_gift_dialog_submit);
            Button giftDialogCancelButton = (Button) giftDialogView.findViewById(R.id.button_gift_dialog_cancel);
            // The prompt is HTML built from a format string filled with the gift name and price.
            giftDialogTextView.setText(Html.fromHtml(activity.plugRes.getString(R.string.text_view_delivery_gift_send_before_dialog_text, sendGiftInfo.getGiftName(), sendGiftInfo.getPrice())));
            giftDialogEditText.addTextChangedListener(new MainActivity$10$1(this, giftDialogEditText));
            builder.setInverseBackgroundForced(true);
            // show() returns the dialog instance that the submit and cancel listeners later
            // dismiss; its window content is replaced with the inflated view afterwards.
            final Dialog giftDialog = builder.show();
            giftDialog.getWindow().setContentView(giftDialogView);
            // Clears FLAG_ALT_FOCUSABLE_IM so the EditText inside the dialog can take keyboard
            // input.
            giftDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            giftDialogSubmitButton.setOnClickListener(new MainActivity$10$2(this, giftDialogEditText, giftAnonymousCheckBox, sendGiftInfo, giftDialog));
            giftDialogCancelButton.setOnClickListener(new MainActivity$10$3(this, giftDialog));
        } else {
            // Passing a null dialog makes the success handler skip the dismissal.
            activity.sendGiftHttpRequest(sendGiftInfo, true, activity.plugRes.getString(R.string.text_view_delivery_gift_comment_default), null);
        }
    }
}
