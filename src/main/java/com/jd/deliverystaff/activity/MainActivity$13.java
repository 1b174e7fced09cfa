/*
 * Response listener for a label hit submission, and success produces no feedback. While the
 * activity is alive, it toasts a fixed message string when the body is missing, msgCode is absent
 * or not 0, or the request errors. The label's local state, already changed by the click handler,
 * is not reverted.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

class MainActivity$13 implements HttpGroup.OnAllListener {
    final MainActivity activity;

    MainActivity$13(MainActivity activity) {
        this.activity = activity;
    }

    public void onEnd(HttpResponse httpResponse) {
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (activity.isDestroy) {
            return;
        }
        if (jsonObject == null) {
            ShowTools.toastInUIThread("\u4FDD\u5B58\u5931\u8D25");
            return;
        }
        if (Log.D) {
            Log.d("MainFragment", (new StringBuilder()).append("submitLabelClickEvent=>").append(jsonObject.toString()).toString());
        }
        Integer code = JSONHelper.getIntOrNull(jsonObject, "msgCode");
        // An absent msgCode counts as -1 and so as a failure.
        if ((code != null ? code : -1) != 0) {
            ShowTools.toastInUIThread("\u4FDD\u5B58\u5931\u8D25");
        }
    }

    public void onProgress(int i, int j) {
    }

    public void onError(HttpError httperror) {
        if (activity.isDestroy) {
            return;
        } else {
            ShowTools.toastInUIThread("\u4FDD\u5B58\u5931\u8D25");
            return;
        }
    }

    public void onStart() {
    }
}
