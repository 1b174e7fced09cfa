/*
 * Stand-in for the host app's share dialog, which can't be had here: Android's share chooser with
 * the share's title, text and URL.
 */
package com.jingdong.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.jingdong.common.entity.ShareInfo;

public class ShareUtil {
    public static void showShareDialog(Activity activity, ShareInfo shareInfo) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + " " + shareInfo.getUrl());
        activity.startActivity(Intent.createChooser(send, shareInfo.getTitle()));
    }
}
