/*
 * Stand-in for the host app's deep-link helper, which can't be had here: a web page opens with an
 * ACTION_VIEW intent for its URL.
 */
package com.jingdong.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkMHelper {
    public static void startWebActivity(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
