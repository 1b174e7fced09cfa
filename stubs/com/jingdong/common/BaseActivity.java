/*
 * Stand-in for the host app's BaseActivity, which can't be had here: a FragmentActivity with the
 * host's request pool and page id.
 */
package com.jingdong.common;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;

public class BaseActivity extends FragmentActivity {
    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public HttpGroup getHttpGroupaAsynPool() {
        return HttpGroupUtils.getHttpGroupaAsynPool();
    }

    public Activity getCurrentMyActivity() {
        return this;
    }
}
