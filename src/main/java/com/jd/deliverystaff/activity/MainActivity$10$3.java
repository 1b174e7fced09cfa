/*
 * Cancel handler for the gift dialog: a click only dismisses the dialog, so nothing is sent and no
 * event is recorded.
 */
package com.jd.deliverystaff.activity;

import android.app.Dialog;
import android.view.View;

class MainActivity$10$3 implements View.OnClickListener {
    final MainActivity$10 parent;
    final Dialog giftDialog;

    MainActivity$10$3(MainActivity$10 parent, Dialog dialog) {
        this.parent = parent;
        this.giftDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        giftDialog.dismiss();
    }
}
