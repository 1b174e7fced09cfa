/*
 * Stand-in for the host app's AuraGlobalSetting, which can't be had here. Once the host base
 * application is set up (initJdMallBaseApplication), the program runs inside the host.
 */
package com.jingdong.common.auraSetting;

import android.app.Application;
import android.content.Context;

public class AuraGlobalSetting {
    private static Application sApplication;

    public static void initJdMallBaseApplication(Application application) {
        sApplication = application;
    }

    public static boolean isInAuraEnvironment(Context context) {
        return sApplication != null;
    }
}
