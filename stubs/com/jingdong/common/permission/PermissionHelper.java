/*
 * Stand-in for the host app's PermissionHelper, which can't be had here. It answers from the
 * activity's Android permission state: true when the permission is held; otherwise there is no
 * host permission dialog here, so the callback hears onDenied.
 */
package com.jingdong.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionHelper {
    public interface PermissionResultCallBack {
        void onGranted();

        void onDenied();

        void onCanceled();

        void onIgnored();

        void onOpenSetting();
    }

    public static Bundle generateBundle(String module, String className, String method) {
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("className", className);
        bundle.putString("method", method);
        return bundle;
    }

    public static boolean hasPermission(Activity activity, Bundle bundle, String permission,
                                        PermissionResultCallBack callBack) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (callBack != null) {
            callBack.onDenied();
        }
        return false;
    }
}
