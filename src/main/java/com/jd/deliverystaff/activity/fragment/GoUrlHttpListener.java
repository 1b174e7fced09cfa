/*
 * Receives the response of a go-URL request for a RecommendFragment and passes its JSON to the
 * fragment's parserGoUrlJson. A network error only shows a toast, and the start and progress
 * callbacks do nothing.
 */
package com.jd.deliverystaff.activity.fragment;

import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

class GoUrlHttpListener implements HttpGroup.OnAllListener {
    final RecommendFragment fragment;

    GoUrlHttpListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

    @Override
    public void onError(HttpError error) {
        ShowTools.toastInUIThread("网络异常，请稍后再试");
    }

    /**
     * The response is read only while the fragment is attached and not being removed, so a reply
     * that arrives after leaving the screen is dropped.
     */
    @Override
    public void onEnd(HttpResponse response) {
        // 1.判断是否可以操作
        if (!fragment.isRemoving() && fragment.isAdded()) {
            // 2.获取json
            JSONObjectProxy jsonObject = response.getJSONObject();
            fragment.parserGoUrlJson(jsonObject);
        }
    }

}
