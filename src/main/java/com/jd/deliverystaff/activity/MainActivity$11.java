/*
 * Response listener for the send-gift request, and onEnd does nothing once the activity is
 * destroyed. It toasts ERROR_REQUEST_NOTIFY_MESSAGE for a missing body or an unreadable data
 * object. For a msgCode other than 0 it shows the server's "msg" instead, falling back to that
 * same text when "msg" is absent. Otherwise it reads data.success and data.message and posts
 * MainActivity$11$1 with them, together with the held dialog, so that success can close it.
 */
package com.jd.deliverystaff.activity;

import android.app.Dialog;

import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

class MainActivity$11 implements HttpGroup.OnAllListener {
    final MainActivity activity;
    final Dialog giftDialog;

    MainActivity$11(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.giftDialog = dialog;
    }

    public void onEnd(HttpResponse httpResponse) {
        if (activity.isDestroy) {
            return;
        }
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (jsonObject == null) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        if (Log.D) {
            Log.d("MainFragment", (new StringBuilder()).append("sendGiftHttpRequest=>").append(jsonObject.toString()).toString());
        }
        Integer code = JSONHelper.getIntOrNull(jsonObject, "msgCode");
        // A missing msgCode becomes -1, which fails the msgCode != 0 check like any error code.
        int msgCode = code != null ? code : -1;
        String jsonMessage = JSONHelper.getStringOrNull(jsonObject, "msg");
        if (msgCode != 0) {
            ShowTools.toastInUIThread(jsonMessage != null ? jsonMessage : MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        boolean isSuccess;
        JSONObject jsonData;
        try {
            jsonData = jsonObject.getJSONObject("data");
            // A null or absent "success" counts as failure; getJSONObject throws when "data" is
            // absent, and the catch handles that.
            isSuccess = jsonData.isNull("success") ? false : jsonData.getBoolean("success");
        } catch (Exception exception) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        jsonMessage = JSONHelper.getStringOrNull(jsonData, "message");
        // Without a message the generic error text is used, so the failure toast is never given
        // null.
        if (jsonMessage == null) {
            jsonMessage = MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE;
        } else {
            jsonMessage = JSONHelper.getStringOrNull(jsonData, "message");
        }
        activity.post(new MainActivity$11$1(this, isSuccess, jsonMessage));
    }

    public void onError(HttpError httperror) {
        if (activity.isDestroy) {
            return;
        } else {
            return;
        }
    }

    public void onProgress(int i, int j) {
    }

    public void onStart() {
    }
}
