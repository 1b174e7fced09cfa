/*
 * Holds two strings, flag and gson, which the constructor fills from a JSONObject or the setters
 * assign directly.
 */
package com.jd.plug.deliverystaffplug.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResult {

    private String flag;
    private String gson;
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGson() {
        return gson;
    }

    public void setGson(String gson) {
        this.gson = gson;
    }

    /**
     * A null json leaves both fields null. getString throws when a key is missing, and because
     * flag is read first, a missing gson still leaves flag set. The exception is printed and
     * swallowed, so construction never fails.
     */
    public SurveyResult(JSONObject json){
        if (json != null) {
            try {
                flag = json.getString("flag");
                gson = json.getString("gson");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
