/*
 * Acts on the delivery staff phone number shown in MainActivity when an item in a dialog list is
 * tapped: the first item copies it to the clipboard with a toast, and the second calls it if it
 * passes the activity's mobile-number check.
 */
package com.jd.deliverystaff.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.ShowTools;

class PhoneActionListener
		implements
		DialogInterface.OnClickListener {

	final MainActivity activity;

	PhoneActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String phoneNO = activity.deliveryStaffPhoneTextView.getText().toString();
		// Empty text means there is nothing to copy or dial, so both choices are skipped.
		if (phoneNO == null || "".equals(phoneNO)) {
			return;
		}
		// which is the index of the tapped item, starting at 0.
		if (which == 0) {
			ClipboardManager cmb = (ClipboardManager) activity.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(phoneNO);
			ShowTools.toastInUIThread(activity.getResources().getString(R.string.toast_notify_copy_notice_success));
		} else if (1 == which) {
			if (activity.isMobileNO(phoneNO)) {
				// ACTION_CALL dials straight away rather than opening the dialer, so it needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNO));
				activity.getActivity().startActivity(intent);
			}
		}

	}
}
