/*
 * Response listener for the label request. onStart clears isHttpOverLabel, and onEnd and onError
 * set it again. While the activity is alive, onEnd toasts a fixed message string and returns when
 * the body is missing, msgCode is not 0, "data" is not an array, or the parsed array is empty.
 * Otherwise it posts MainActivity$12$1 with the labels. onError posts MainActivity$12$2 to hide
 * the label area.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.model.LabelInfo;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$12 implements HttpGroup.OnAllListener {
    final MainActivity activity;

    MainActivity$12(MainActivity activity) {
        this.activity = activity;
    }

    public void onEnd(HttpResponse httpResponse) {
        // Set before the destroyed check, so every onEnd path leaves the flag true.
        activity.isHttpOverLabel = true;
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (activity.isDestroy) {
            return;
        }
        if (jsonObject == null) {
            ShowTools.toastInUIThread("\u7F51\u7EDC\u5F02\u5E38");
            return;
        }
        if (Log.D) {
            Log.d("MainFragment", (new StringBuilder()).append("onLabelLayoutHttpSetting=>").append(jsonObject.toString()).toString());
        }
        Integer code = JSONHelper.getIntOrNull(jsonObject, "msgCode");
        int msgCode = code != null ? code : -1;
        if (msgCode != 0) {
            ShowTools.toastInUIThread("\u7F51\u7EDC\u5F02\u5E38");
            return;
        }
        LabelInfo labelInfos[];
        try {
            labelInfos = JSONHelper.parseArray(jsonObject.getJSONArray("data"), LabelInfo.class);
            // An empty array is handled like a failure: nothing is posted, so the label buttons
            // keep what they showed before.
            if (labelInfos == null || labelInfos.length <= 0) {
                ShowTools.toastInUIThread("\u7F51\u7EDC\u5F02\u5E38");
                return;
            }
        } catch (JSONException jsonexception) {
            ShowTools.toastInUIThread("\u7F51\u7EDC\u5F02\u5E38");
            return;
        }
        activity.post(new MainActivity$12$1(this, labelInfos));
    }

    public void onProgress(int i, int j) {
    }

    public void onError(HttpError httperror) {
        if (activity.isDestroy) {
            return;
        }
        activity.post(new MainActivity$12$2(this));
        activity.isHttpOverLabel = true;
    }

    public void onStart() {
        activity.isHttpOverLabel = false;
    }
}
