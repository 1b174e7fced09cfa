/*
 * Handles the reply to the hurry-up (press order) request sent from a MapFragment. A reply with
 * msgCode 0 is parsed into a MapRemind stored on the fragment. A posted task then shows a toast
 * and records the time when reminding is allowed, and redraws the remind view with the flag true.
 * A failed request hides the fragment's view and stops it.
 */
package com.jd.deliverystaff.activity.fragment;

import android.view.View;

import com.jd.plug.deliverystaffplug.model.MapRemind;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.SharePreUtil;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.widget.ToastUtils;

import org.json.JSONObject;

class PressOrderListener implements HttpGroup.OnAllListener {
    final MapFragment fragment;

    PressOrderListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public void onEnd(HttpResponse response) {
        // 1.判断Fragment的状况；2.获取返回的json
        JSONObject resuJO = response.getJSONObject();
        // The JSON is fetched before the check, so a null body is rejected along with a detached
        // fragment or one being removed.
        if (!fragment.isRemoving() && fragment.isAdded() && resuJO != null) {
            if (Log.D) {
                Log.d(MapFragment.TAG, "onPressOrderHttpSetting=>" + resuJO.toString());
            }
            // 3.获取并判断code值
            int msgCode = JSONHelper.getIntOrNull(resuJO, "msgCode") == null ? -1
                    : JSONHelper.getIntOrNull(resuJO, "msgCode");
            // 4.当code为0时
            if (msgCode == 0) {
                // A missing msgCode becomes -1, so only an explicit 0 counts as success; a missing
                // or malformed data object is swallowed by the catch and nothing is shown.
                try {
                    JSONObject data = resuJO.getJSONObject("data");
                    fragment.mapRemind = JSONHelper.parseObject(data,
                            MapRemind.class);
                    fragment.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.mapRemind.isCanRemind()) {
                                ToastUtils.showToast(fragment.getCurrActivity(), "已通知快递小哥，正在火速派送中。。。");
                                // The current epoch milliseconds are saved under
                                // HURRY_UP_SAVE_TIME only when the reply allows a reminder.
                                SharePreUtil.saveLongtToSharePreference(fragment.getCurrActivity(), "HURRY_UP_SAVE_TIME", System.currentTimeMillis());
                            }
                            fragment.onRemindView(fragment.mapRemind, true);
                        }
                    });
                } catch (Exception e) {
                    // 返回的json针不对
                }
            }
        }
    }

    /**
     * Unlike onEnd, only isRemoving is checked here before the view is hidden and stop is called.
     */
    @Override
    public void onError(HttpError error) {
        // 1.判断Fragment的状况
        if (!fragment.isRemoving()) {
            fragment.post(new Runnable() {
                @Override
                public void run() {
                    fragment.view.setVisibility(View.GONE);
                    fragment.stop();
                }
            });
        }
    }
}
