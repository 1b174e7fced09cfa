/*
 * Click handler that opens a two-item dialog for the staff phone number. Item 0 copies the number
 * to the clipboard and shows a success toast; item 1 places a call, but only when isMobileNO
 * accepts the number and the CALL_PHONE permission is held or later granted.
 */
package com.jd.deliverystaff.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.common.permission.PermissionHelper;

class PhoneDialogClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  
  PhoneDialogClickListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
    builder.setItems(new CharSequence[] { "复制配送员电话", "拨打配送员电话" }, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // The number is read from the text view when an item is picked, so it is whatever
        // BasicInfoListener last set, and an empty one does nothing.
        final String phoneNum = activity.deliveryStaffPhoneTextView.getText().toString();
        if ((phoneNum == null) || ("".equals(phoneNum))) {
          return;
        }
        if (which == 0)
        {
          ((ClipboardManager)activity.getActivity().getSystemService("clipboard")).setText(phoneNum);
          ShowTools.toastInUIThread(activity.getResources().getString(R.string.toast_notify_copy_notice_success));
          return;
        }
        // Any other item index, or a number that isMobileNO rejects, falls through with no effect.
        if ((1 == which) && (activity.isMobileNO(phoneNum))) {
          // When hasPermission returns true the call starts at once; otherwise only the callback's
          // onGranted starts it, and the other callback outcomes do nothing.
          if (PermissionHelper.hasPermission(activity, PermissionHelper.generateBundle("deliverystaff", "MainActivity", "onItemClick"), Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionResultCallBack()
          {
            public void onCanceled() {}
            
            public void onDenied() {}
            
            public void onGranted()
            {
              activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
            }
            
            public void onIgnored() {}
            
            public void onOpenSetting() {}
          })) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
          }
        }
      }
    });
    builder.create().show();
  }
}
