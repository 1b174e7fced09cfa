/*
 * Gives lenient reads of int and string fields from an org.json object: each getter returns null
 * instead of throwing when the value is absent or unreadable, so callers check for null rather
 * than catch JSONException.
 */
package com.jd.plug.deliverystaffplug.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json的校验工具
 */
public class JsonValidateUtil {
    public static Integer getIntOrNull(JSONObject jsonObject, String key) {
        Integer value = null;
        // isNull is true for a missing key and for an explicit JSON null alike, so both skip the
        // lookup.
        if (!jsonObject.isNull(key)) {
            try {
                value = jsonObject.getInt(key);
            } catch (JSONException e) {
                // not an int: value stays null
            }
        }
        return value;
    }

    public static String getStringOrNull(JSONObject jsonObject, String key) {
        String value = null;
        if (!jsonObject.isNull(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                // not a string: value stays null
            }
        }
        return value;
    }

}
