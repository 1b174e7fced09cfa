/*
 * Requests the middle banner for the current staff member and order, and reports the outcome to an
 * IGameBannerView. loadGameBannerSetting builds a GET URL whose body parameter carries URL-encoded
 * JSON with staff, order, session and a hashed token. It queues the request on the shared
 * asynchronous HTTP pool, and its listener calls onLoadSuccess with the banner image and activity
 * URLs, or onLoadFail with a network-error string. loadGameImage then shows the image and sets
 * banner visibility from whether a bitmap arrived. The onClickJDMDataEvent overloads send click
 * tracking events, using the view's activity as context.
 */
package com.jd.deliverystaff.activity.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jd.deliverystaff.activity.view.IGameBannerView;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBannerPresenter {

    /**
     * getClass() is resolved at runtime, so log lines from a subclass carry the subclass name.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * Receives every result and supplies the activity for strings and tracking; it is dereferenced
     * without a null check, so it must be non-null from construction.
     */
    protected IGameBannerView mGameBannerView;

    public GameBannerPresenter(IGameBannerView gameBannerView) {
        this.mGameBannerView = gameBannerView;
    }

    /**
     * 模块设置
     *
     * @return 游戏banner设置信息
     */
    public HttpSetting loadGameBannerSetting() {
        // Stays null when building the JSON or encoding it throws, so the caller gets null and no
        // request is queued.
        HttpSetting httpSetting = null;
        StringBuffer urlBuffer = new StringBuffer();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("staffId", Constants.STAFF_ERP);
            paramJson.put("orderId", Constants.ORDER_ID);
            paramJson.put("sessionId", Constants.SESSION_ID);
            // The token is "android-" followed by MD5Util.tokenCreator applied to staff ERP, user
            // pin and order id concatenated with a constant suffix.
            paramJson.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "TOKEN_SALT_PLACEHOLDER"));
            if (Log.D) {
                Log.d(TAG, "loadGameBannerSetting=>" + paramJson.toString());
            }
            // The whole JSON text becomes one query value, so its braces, quotes and colons are
            // percent-encoded, e.g. {"a":1} becomes %7B%22a%22%3A1%7D.
            String paramStr = URLEncoder.encode(paramJson.toString(), "UTF-8");
            urlBuffer.append("https://banner.example/small/middlebanner?body=").append(paramStr);
            if (Log.D) {
                Log.d(TAG, "loadGameBannerSetting=>" + urlBuffer.toString());
            }
        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }

        httpSetting = new HttpSetting();
        httpSetting.setUrl(urlBuffer.toString());
        httpSetting.setEffect(1);
        // GET request: every parameter travels in the URL built above.
        httpSetting.setPost(false);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new HttpGroup.OnAllListener() {
            // Resolved once, when the listener is created, so getCurrentActivity must return an
            // activity at request time; every failure path reports this same message.
            final String netError = mGameBannerView.getCurrentActivity().getString(R.string.text_view_toast_net_error);

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject jsonObject = httpResponse.getJSONObject();
                // Once the view reports it is being removed, results are dropped, so no callback
                // reaches a screen that is going away.
                if (!mGameBannerView.isUIRemoving()) {
                    if (jsonObject == null) {
                        mGameBannerView.onLoadFail(netError, null);
                    } else {
                        if (Log.D) {
                            Log.d(TAG, "loadGameBannerSetting=>" + jsonObject.toString());
                        }
                        // A missing msgCode maps to -1 and so counts as failure; only 0 means
                        // success.
                        int errorCode = JSONHelper.getIntOrNull(jsonObject, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(jsonObject, "msgCode");
                        if (errorCode != 0) {
                            mGameBannerView.onLoadFail(netError, null);
                        } else {
                            try {
                                String bannerUrl = null;
                                String actUrl = null;
                                // getJSONObject throws when "data" is absent or not an object,
                                // which the catch below turns into a load failure; optString
                                // returns an empty string, not null, for a missing key.
                                JSONObject innerData = jsonObject.getJSONObject("data");
                                if (innerData != null) {
                                    bannerUrl = innerData.optString("middleBannerUrl");
                                    actUrl = innerData.optString("middleActUrl");
                                }
                                // Either URL may arrive as an empty string; the view decides how
                                // to handle it.
                                mGameBannerView.onLoadSuccess(bannerUrl, actUrl);
                            } catch (Exception e) {
                                mGameBannerView.onLoadFail(netError, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(HttpError httpError) {
                // The same removal guard as onEnd applies to transport errors.
                if (!mGameBannerView.isUIRemoving()) {
                    mGameBannerView.onLoadFail(netError, null);
                }
            }
        });
        // The request runs asynchronously; the returned setting is the same object that was
        // queued.
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
        return httpSetting;
    }

    /**
     * Nothing changes when loading starts; the banner is shown only on completion with a non-null
     * bitmap, and hidden on failure or cancellation.
     */
    public void loadGameImage(String url, ImageView targetView) {
        JDImageUtils.displayImage(url, targetView, null, true, new JDImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, JDFailReason jdFailReason) {
                mGameBannerView.setGameBannerVisibility(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mGameBannerView.setGameBannerVisibility(bitmap != null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mGameBannerView.setGameBannerVisibility(false);
            }
        }, null);
    }

    /**
     * Sends the event with an empty event parameter.
     */
    public void onClickJDMDataEvent(String pageId, String eventId, String refPageId) {
        onClickJDMDataEvent(pageId, eventId, refPageId, "");
    }

    /**
     * 页面控件点击
     *
     * @param pageId     当前页面标识id
     * @param eventId    控件id
     * @param refPageId  来源页面id
     * @param eventParam 页面事件参数
     */
    public void onClickJDMDataEvent(String pageId, String eventId, String refPageId, String eventParam) {
        // Any exception from the tracking call is caught here and does not reach the click handler
        // that called this method.
        try {
            JDMtaUtils.sendCommonData(mGameBannerView.getCurrentActivity(), //context
                    pageId, //page_id
                    eventId, //event_id
                    "onClick", //jd_method
                    refPageId, // ref_page_id
                    "", // ref_page_param
                    eventParam, // event_param
                    ""); // event_level
        } catch (Exception e) {

        }
    }
}
