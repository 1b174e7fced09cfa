/*
 * Application entry point: installs MultiDex first, then onCreate stores the instance for static
 * access and initializes the Aura base application and DeliverStaffGlobalSetting. getMethod is a
 * standalone reflection helper.
 */
package com.jd.plug.deliverystaffplug;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.jingdong.common.auraSetting.AuraGlobalSetting;

import java.lang.reflect.Method;

public class MyApplication extends Application {

    private static MyApplication sApplication;

    public static Context getApplication() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        AuraGlobalSetting.initJdMallBaseApplication(this);
        DeliverStaffGlobalSetting.getInst().init(this);
    }

    //采用递归循环取父类查找方法
    public static Method getMethod(Class cls, String methodName,
                                   Class[] paramTypes) throws Exception {
        Method method;
        // Looks first at methods declared on cls (any visibility), then at public ones including
        // inherited ones, then recurses into the superclass; returns null once the chain ends
        // without a match.
        try {
            method = cls.getDeclaredMethod(methodName, paramTypes); //在指定类中获取方法
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getMethod(methodName, paramTypes); //在指定类中获取方法
            } catch (NoSuchMethodException ex) {
                if (cls.getSuperclass() == null) {
                    return null;
                } else {
                    method = getMethod(cls.getSuperclass(), methodName, paramTypes);//recursive invocation 继续递归遍历
                }
            }
        }
        return method;
    }
}
