/*
 * Stand-in for the host SDK's HttpResponse, which can't be had here: the answer of a request.
 */
package com.jingdong.jdsdk.network.toolbox;

import com.jingdong.jdsdk.utils.JSONObjectProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final JSONObjectProxy json;

    HttpResponse(JSONObject json) {
        JSONObjectProxy proxy = null;
        if (json != null) {
            try {
                proxy = new JSONObjectProxy(json.toString());
            } catch (JSONException e) {
                proxy = null;
            }
        }
        this.json = proxy;
    }

    public JSONObjectProxy getJSONObject() {
        return json;
    }
}
