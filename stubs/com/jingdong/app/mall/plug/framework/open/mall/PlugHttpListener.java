/*
 * Stand-in for the plug-in framework's PlugHttpListener, which can't be had here.
 */
package com.jingdong.app.mall.plug.framework.open.mall;

import org.json.JSONObject;

public interface PlugHttpListener {
    void onStart();

    void onProgress(int max, int progress);

    void onEnd(JSONObject json);

    void onError(PlugHttpError error);
}
