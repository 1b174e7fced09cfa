/*
 * Stand-in for the plug-in framework's PlugHttpSetting, which can't be had here. A request is a
 * whole URL (setUrl) or a gateway function with JSON params; without a host it goes to the host
 * app's own gateway.
 */
package com.jingdong.app.mall.plug.framework.open.mall;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugHttpSetting {
    static final String DEFAULT_HOST = "gateway.example";

    String url;
    String host = DEFAULT_HOST;
    String functionId;
    JSONObject jsonParams = new JSONObject();
    boolean post;
    boolean notifyUser;
    int connectTimeout = 15000;
    int readTimeout = 15000;
    int effect;
    int type;
    int alertErrorDialogType;
    Activity activity;
    PlugHttpListener listener;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void putJsonParam(String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public void setNotifyUser(boolean notifyUser) {
        this.notifyUser = notifyUser;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlertErrorDialogType(int alertErrorDialogType) {
        this.alertErrorDialogType = alertErrorDialogType;
    }

    public void setiMyActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHttpListener(PlugHttpListener listener) {
        this.listener = listener;
    }
}
