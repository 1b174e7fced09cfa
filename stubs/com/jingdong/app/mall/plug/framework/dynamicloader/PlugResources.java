/*
 * Stand-in for the plug-in framework's PlugResources, which can't be had here. The host loads the
 * plug-in's own resources for it; here they are the resources this program was built with.
 */
package com.jingdong.app.mall.plug.framework.dynamicloader;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PlugResources {
    private final Resources mResources;

    private PlugResources(Resources resources) {
        mResources = resources;
    }

    public static PlugResources getResource(Class<?> plugClass) {
        return new PlugResources(ActivityThread.currentApplication().getResources());
    }

    public Resources getResources() {
        return mResources;
    }

    public View inflate(Context context, int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resource, root, attachToRoot);
    }
}
