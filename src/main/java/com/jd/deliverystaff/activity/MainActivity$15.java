/*
 * Response listener for the staff attribute request. onStart clears isHttpOverAttribute, onEnd
 * sets it first, and onError sets it after its destroyed check. A usable response is parsed into
 * the static MainActivity.staffAttrInfo. Then MainActivity$15$1 is posted to fill the views, and
 * MainActivity$15$2 is posted with a 1000 ms delay. A missing body, a msgCode other than 0, a
 * parse failure or a null result toasts ERROR_REQUEST_NOTIFY_MESSAGE instead.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.model.StaffAttrInfo;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

class MainActivity$15 implements HttpGroup.OnAllListener {
    final MainActivity activity;

    MainActivity$15(MainActivity activity) {
        this.activity = activity;
    }

    public void onEnd(HttpResponse httpResponse) {
        activity.isHttpOverAttribute = true;
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (activity.isDestroy) {
            return;
        }
        if (jsonObject == null) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        if (Log.D) {
            Log.d("MainFragment", (new StringBuilder()).append("onAttributeHttpSetting=>").append(jsonObject.toString()).toString());
        }
        Integer code = JSONHelper.getIntOrNull(jsonObject, "msgCode");
        int msgCode = code != null ? code : -1;
        if (msgCode != 0) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        try {
            // staffAttrInfo is static, so a parse that throws leaves the value from an earlier
            // response in place, while a null parse result replaces it with null.
            MainActivity.staffAttrInfo = JSONHelper.parseObject(jsonObject.getJSONObject("data"), StaffAttrInfo.class);
        } catch (Exception exception) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        if (MainActivity.staffAttrInfo == null) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        activity.post(new MainActivity$15$1(this));
        activity.post(new MainActivity$15$2(this), 1000);
    }

    public void onProgress(int i, int j) {
    }

    public void onError(HttpError httperror) {
        if (activity.isDestroy) {
            return;
        }
        ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
        activity.isHttpOverAttribute = true;
    }

    public void onStart() {
        activity.isHttpOverAttribute = false;
    }
}
