/*
 * Holds the application context process-wide and picks the package name used when calling services
 * or jumping to pages. getInst lazily creates the one instance under a lock, and
 * MyApplication.onCreate passes itself to init. getPackageName returns the fixed plugin package
 * inside the Aura host and the context's own package otherwise.
 */
package com.jd.plug.deliverystaffplug;

import android.content.Context;

import com.jingdong.common.auraSetting.AuraGlobalSetting;

/*
* 处理插件是否当做插件使用，在aura环境中调用服务或跳转页面使用。
* */
public class DeliverStaffGlobalSetting {
    private static final String LOCAL_PACKAGE_NAME = "com.jd.plug.deliverystaffplug";

    private static final Object syncObject = new Object();
    private static final String TAG = DeliverStaffGlobalSetting.class.getSimpleName();
    private static DeliverStaffGlobalSetting instance;
    public Context context;

    public void init(Context context) {
        this.context = context;
    }

    public static DeliverStaffGlobalSetting getInst() {
        synchronized (syncObject) {
            if (instance == null)
                instance = new DeliverStaffGlobalSetting();
            return instance;
        }
    }

    /**
     * @return 如果插件当做插件使用则返回"com.jd.plug.deliverystaffplug"否则返回自己的包名
     */
    public String getPackageName(Context cx) {
        if (AuraGlobalSetting.isInAuraEnvironment(cx)) {
            return LOCAL_PACKAGE_NAME;
        } else {
            return cx.getPackageName();
        }
    }
}
