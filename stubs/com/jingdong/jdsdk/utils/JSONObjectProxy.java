/*
 * Stand-in for the host SDK's JSONObjectProxy, which can't be had here: a JSONObject.
 */
package com.jingdong.jdsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectProxy extends JSONObject {
    public JSONObjectProxy(String json) throws JSONException {
        super(json);
    }
}
