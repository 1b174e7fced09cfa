/*
 * Handles the reply to the gift request: it checks msgCode and the data object, stores the gift
 * and bean counts on the activity, and rebuilds the activity's gift list from the giftInfo array,
 * then posts a follow-up task back to the activity. onStart clears isHttpOverGift and onEnd sets
 * it again before any check, so a destroyed activity or a bad reply still counts as finished.
 * Failure paths show the shared error toast and leave the stored list as it was.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.model.GiftInfo;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class MainActivity$7 implements HttpGroup.OnAllListener {
    final MainActivity activity;

    MainActivity$7(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onEnd(HttpResponse response) {
        this.activity.isHttpOverGift = true;
        JSONObject jsonObject = response.getJSONObject();
        // Once the activity is destroyed, nothing past the finished flag is touched.
        if (this.activity.isDestroy) {
            return;
        }
        if (jsonObject == null) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        if (Log.D) {
            Log.d("MainFragment", "onGiftLayoutHttpSetting=>" + jsonObject.toString());
        }
        // A missing msgCode keeps the default of -1, so it fails just like any non-zero code.
        int msgCode = -1;
        if (JSONHelper.getIntOrNull(jsonObject, "msgCode") != null) {
            msgCode = JSONHelper.getIntOrNull(jsonObject, "msgCode");
        }
        if (msgCode != 0) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        JSONObject data;
        try {
            data = jsonObject.getJSONObject("data");
        } catch (Exception e) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        if (data == null) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        int count;
        // A missing giftCount or beansCount is stored as 0 rather than keeping the previous value.
        if (JSONHelper.getIntOrNull(data, "giftCount") == null) {
            count = 0;
        } else {
            count = JSONHelper.getIntOrNull(data, "giftCount");
        }
        this.activity.giftCount = count;
        if (JSONHelper.getIntOrNull(data, "beansCount") == null) {
            count = 0;
        } else {
            count = JSONHelper.getIntOrNull(data, "beansCount");
        }
        this.activity.beansCount = count;
        JSONArray jsonArray;
        try {
            jsonArray = data.getJSONArray("giftInfo");
            // A null array ends quietly, with no toast, and keeps the existing gift list.
            if (jsonArray == null) {
                return;
            }
        } catch (Exception e) {
            ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
            return;
        }
        GiftInfo[] giftInfos = JSONHelper.parseArray(jsonArray, GiftInfo.class);
        // The list is cleared before the empty check, so an empty array leaves the activity with
        // no gifts as well as showing a toast.
        this.activity.giftInfos.clear();
        if (giftInfos.length <= 0) {
            ShowTools.toastInUIThread("赠送礼物列表为空");
            return;
        }
        int length = giftInfos.length;
        for (int i = 0; i < length; i++) {
            GiftInfo giftInfo = giftInfos[i];
            // Entries that parsed to null are skipped, so the list can be shorter than the array.
            if (giftInfo != null) {
                this.activity.giftInfos.add(giftInfo);
            }
        }
        Collections.sort(this.activity.giftInfos, this.activity.sortByIndex);
        this.activity.post(new MainActivity$7$1(this));
    }

    /**
     * Unlike onEnd, the finished flag is set here only while the activity is alive.
     */
    public void onError(HttpError httpError) {
        if (!this.activity.isDestroy) {
            this.activity.post(new MainActivity$7$2(this));
            this.activity.isHttpOverGift = true;
        }
    }

    public void onProgress(int i, int i2) {
    }

    public void onStart() {
        this.activity.isHttpOverGift = false;
    }
}
