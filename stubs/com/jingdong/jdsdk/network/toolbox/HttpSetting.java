/*
 * Stand-in for the host SDK's HttpSetting, which can't be had here. A request is either a whole
 * URL (setUrl) or a gateway host plus a function id with JSON params, sent as GET or POST.
 */
package com.jingdong.jdsdk.network.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSetting {
    String url;
    String host;
    String functionId;
    JSONObject jsonParams = new JSONObject();
    boolean post;
    int connectTimeout = 15000;
    int readTimeout = 15000;
    int effect;
    int type;
    int alertErrorDialogType;
    int attempts = 1;
    HttpGroup.OnAllListener listener;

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

    public void setPost(boolean post) {
        this.post = post;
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

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setListener(HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }
}
