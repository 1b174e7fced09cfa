/*
 * Handles the label list response that feeds the evaluation popup. When msgCode is 0 and the data
 * array is non-empty, it shows the submit button, logs an exposure event, rebuilds the activity's
 * per-star lists and hands the map to the popup. A missing or empty array, or a request error,
 * hides the button instead.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

import com.jd.plug.deliverystaffplug.model.EvaluateLabel;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

class LabelListListener implements HttpGroup.OnAllListener {

    final MainActivity activity;

    LabelListListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (jsonObject != null) {
            if (Log.D) {
                Log.d("MainFragment", "getLabelListHttpSetting=>" + jsonObject.toString());
            }
            // A missing msgCode becomes -1, so only an explicit 0 counts as success. Any other
            // code leaves the button and the star lists as they were.
            int msgCode = JSONHelper.getIntOrNull(jsonObject, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(jsonObject, "msgCode");
            if (msgCode == 0) {
                JSONArray jsonArray;
                try {
                    // getJSONArray throws when data is absent or is not an array, and that case
                    // hides the submit button.
                    jsonArray = jsonObject.getJSONArray("data");
                } catch (Exception e) {
                    activity.setSubmitBtnStatus(View.GONE);
                    return;
                }
                if (jsonArray == null) {
                    activity.setSubmitBtnStatus(View.GONE);
                    return;
                }
                // With no labels the method returns right after hiding the button, so the previous
                // star lists and the popup's map are not touched.
                EvaluateLabel[] arrEvaluateLabel = JSONHelper.parseArray(jsonArray, EvaluateLabel.class);
                if (arrEvaluateLabel.length > 0) {
                    // 显示发布评价提交按钮
                    activity.setSubmitBtnStatus(View.VISIBLE);
                    activity.onClickJDMDataEvent(
                            "OrderCourier_CommentExpo",
                            "");
                } else {
                    // 隐藏发布评价提交按钮
                    activity.setSubmitBtnStatus(View.GONE);
                    return;
                }
                // initMap clears the five shared lists before they are refilled, so a repeated
                // response replaces the labels rather than appending to them.
                activity.initMap();
                for (EvaluateLabel obj : arrEvaluateLabel) {
                    // Each label goes only into the list for its star level, from 1 to 5. For
                    // example, a level 3 label lands in mListMap.get(3), while a label with level
                    // 0 or 6 matches no key and is dropped.
                    for (int i = 1; i <= 5; i++) {
                        if (i == obj.getStarLevel()) {
                            activity.mListMap.get(i).add(obj);
                        }
                    }
                }
                activity.appraisePopupWindow.setListMap(activity.mListMap);
            }
        }
    }

    @Override
    public void onError(HttpError error) {
        // An error hides the button the same way an unusable response does, and shows the network
        // error text that initViews read from resources.
        activity.setSubmitBtnStatus(View.GONE);
        ShowTools.toastInUIThread(MainActivity.ERROR_REQUEST_NOTIFY_MESSAGE);
    }
}
