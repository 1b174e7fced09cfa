/*
 * Stand-in for the plug-in framework's entry interface, which can't be had here: the host app
 * calls it on the plug-in's Main.
 */
package com.jingdong.app.mall.plug.framework.open;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IPFragmentplug {
    String getVersion();

    Fragment getFragment(Context context, Bundle bundle);

    String onInstall();

    String onUnstall();
}
