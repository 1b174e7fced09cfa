/*
 * Shows a delivery staff member's totals (road, rounds, time, bags and deliveries for the user)
 * that it fetches from a staff honor endpoint. On each resume, getData either queues a GET request
 * built by onAttributeHttpSetting or, after the first call while a user pin is set, redraws the
 * views from the staffAttrInfo kept from the last good response. The response listener checks
 * msgCode and replaces staffAttrInfo. It then posts the view updates, a background loop that
 * advances progress, and two scroll calls. All UI steps go through mHandler, and post drops work
 * once the activity is finishing or isStop is set.
 */
package com.jd.deliverystaff.activity.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.StaffAttrInfo;
import com.jd.plug.deliverystaffplug.util.CommonUtils;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jd.plug.deliverystaffplug.view.DrawableTextView;
import com.jd.plug.deliverystaffplug.view.MagicScrollView;
import com.jd.plug.deliverystaffplug.view.MagicTextView;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionInfoFragment extends BaseFragment {
    final String TAG = DistributionInfoFragment.class.getSimpleName();

    /**
     * View references bound in onCreateView; the cached redraw and the response runnables use them
     * without null checks, so they rely on onCreateView having run.
     */
    MagicScrollView magicScrollView;
    MagicTextView sumRoadTextView;
    DrawableTextView sumRoadProgress;
    TextView sumRoadDisplayTextView;
    TextView sumTimeTextView;
    TextView sumBagTextView;
    TextView sumMeTextView;
    private LinearLayout attrLayout;

    /**
     * Created along with the fragment, so posted runnables run on the looper of the thread that
     * constructed it.
     */
    private Handler mHandler = new Handler();
    /**
     * Checked first by both onEnd and onError, which return without toasting or touching views
     * when it is true.
     */
    boolean isDestroy = false;
    /**
     * When true, both post overloads drop the runnable instead of queueing it.
     */
    private boolean isStop = false;
    /**
     * True until the first getData call, which forces a network request on the first resume.
     */
    private boolean isFirst = true;
    Resources plugRes;
    /**
     * Toast text for every failed request path; it stays empty until onCreate loads it from
     * resources.
     */
    String ERROR_REQUEST_NOTIFY_MESSAGE = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plugRes = getResources();
        ERROR_REQUEST_NOTIFY_MESSAGE = plugRes.getString(R.string.text_view_toast_net_error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.delivery_staff_attr_info_fragment, container, false);

        magicScrollView = (MagicScrollView) view.findViewById(R.id.magic_scroll);
        sumRoadTextView = (MagicTextView) view.findViewById(R.id.attr_value_sum_road);
        sumRoadProgress = (DrawableTextView) view.findViewById(R.id.sum_road_progress);
        sumRoadDisplayTextView = (TextView) view.findViewById(R.id.text_view_attribute_sum_road_display_content);
        sumTimeTextView = (TextView) view.findViewById(R.id.attr_value_sum_time);
        sumBagTextView = (TextView) view.findViewById(R.id.attr_value_sum_bag);
        sumMeTextView = (TextView) view.findViewById(R.id.attr_value_sum_me);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this fragment either refetches or redraws from
        // the cached staffAttrInfo.
        getData();
    }

    /**
     * With isCacheData true, redraws the text views from staffAttrInfo on the handler; otherwise
     * queues the request from onAttributeHttpSetting on the shared async pool. The cached path
     * starts no progress loop and registers no scroll listener.
     */
    final void httpAttributeRequestWithCache(boolean isCacheData) {
        if (isCacheData) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A null round count is shown as "0.0"; an empty or non-numeric one counts
                    // as zero.
                    float count = 0.0F;
                    try {
                        count = Float.valueOf(staffAttrInfo.getDeliveryRound() == null ? "0.0" : staffAttrInfo.getDeliveryRound());
                    } catch (NumberFormatException e) {
                    }
                    // The raw round string, not the parsed float, fills the HTML format string, so
                    // a value such as "abc" is shown as is while the progress view gets 0.
                    Spanned text = Html.fromHtml(plugRes.getString(R.string.text_view_attribute_sum_road_display_content,
                            staffAttrInfo.getDeliveryRound() == null ? "0.0" : staffAttrInfo.getDeliveryRound()));

                    sumRoadDisplayTextView.setText(text);
                    sumRoadProgress.setText(CommonUtils.getThreeDigit(count));
                    sumTimeTextView.setText(staffAttrInfo.getDeliveryTime() == null ? "0" : staffAttrInfo.getDeliveryTime());
                    sumBagTextView.setText(staffAttrInfo.getDeliveryAmount() == null ? "0" : staffAttrInfo.getDeliveryAmount());
                    sumMeTextView.setText(staffAttrInfo.getDeliveryAmount4User() == null ? "0" : staffAttrInfo.getDeliveryAmount4User());
                    // Here the road total is set as plain text, while the network path passes it
                    // to setValue as a BigDecimal.
                    sumRoadTextView.setText((staffAttrInfo.getDeliveryRoad() == null ? "0" : staffAttrInfo.getDeliveryRoad()));
                }
            });

        } else {
            HttpGroupUtils.getHttpGroupaAsynPool().add(onAttributeHttpSetting());
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        // A network fetch happens on the first call or whenever no user pin is known. For example,
        // the first resume sends a request, a second resume with a pin redraws from cache, and any
        // resume with an empty pin sends a request.
        if (isFirst || TextUtils.isEmpty(Constants.USER_PIN)) {
            isFirst = false;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    httpAttributeRequestWithCache(false);
                }
            };
            mHandler.removeCallbacks(runnable);
            // Posted rather than run inline, so the request is queued from the handler's looper
            // after onResume returns.
            post(runnable);

        } else {
            httpAttributeRequestWithCache(true);
        }

    }

    /**
     * Skips the work when the activity is finishing or isStop is set. It removes a still-pending
     * copy of the same instance first, so posting that instance again leaves only one copy queued.
     */
    public void post(Runnable runnable) {
        if (!getCurrActivity().isFinishing()) {
            if (!isStop) {
                mHandler.removeCallbacks(runnable);
                mHandler.post(runnable);
            }
        }
    }

    /**
     * Delayed variant with the same guards but no removal, so posting one instance twice queues it
     * twice.
     */
    final void post(Runnable runnable, long delayTime) {
        if (!getCurrActivity().isFinishing()) {
            if (!isStop) {
                mHandler.postDelayed(runnable, delayTime);
            }
        }
    }

    /**
     * Builds the GET request. A JSON body with the staff id, order id, session id and a hashed
     * token is URL-encoded and becomes the body query value. Returns null when the JSON put or the
     * UTF-8 encoding throws.
     */
    private HttpSetting onAttributeHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer url = new StringBuffer();
        JSONObject jsonObject = new JSONObject();
        String param = "";
        String URL_ORDER_INTERFACE = "https://staff-api.example/small/getStaffHonor?body=";
        String tokenEncryptKey = "YOUR_TOKEN_SALT";
        try {
            jsonObject.put("staffId", Constants.STAFF_ERP);
            jsonObject.put("orderId", Constants.ORDER_ID);
            jsonObject.put("sessionId", Constants.SESSION_ID);
            // The token input joins the staff ERP, the user pin, the order id and the key in that
            // order; reordering them changes the resulting token.
            String token = Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + tokenEncryptKey;
            jsonObject.put("token", "android-" + MD5Util.tokenCreator(token));

            // Encoded so that braces, quotes and colons in the JSON survive as a query value; for
            // example, { becomes %7B.
            param = URLEncoder.encode(jsonObject.toString(), "UTF-8");

        } catch (JSONException e) {
            return httpSetting;

        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }
        url.append(URL_ORDER_INTERFACE).append(param);

        // 请求体含会话和令牌，只记录接口地址
        if (Log.D) {
            Log.d(TAG, "onAttributeHttpSetting=>" + URL_ORDER_INTERFACE);
        }

        // 配置请求参数
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setEffect(1);
        // Sent as GET, because the whole body travels in the URL.
        httpSetting.setPost(false);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);

        httpSetting.setListener(new HttpGroup.OnAllListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                // 处理获取到的数据
                JSONObject json_data = httpResponse.getJSONObject();

                // The guards run in order. A destroyed or detached fragment returns silently.
                // After that, a missing JSON body, a non-zero or absent msgCode, a data lookup or
                // parse exception, or a null parse result each toasts the error and returns.
                if (isDestroy) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }

                if (json_data == null) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }
                if (Log.D) {
                    Log.d(TAG, "onAttributeHttpSetting=>" + json_data.toString());
                }

                // A null msgCode becomes -1 so that it fails the zero check below; for example, a
                // response without msgCode is rejected like a server error.
                int msgCode = JSONHelper.getIntOrNull(json_data, "msgCode") == null?-1:JSONHelper.getIntOrNull(json_data, "msgCode");

                if (msgCode != 0) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }

                JSONObject data = null;
                StaffAttrInfo parsedInfo = null;
                try {
                    data = json_data.getJSONObject("data");
                    // staffAttrInfo is replaced below, and later cached refreshes read this value;
                    // a parse failure or no data leaves the previous value in place.
                    parsedInfo = JSONHelper.parseObject(data, StaffAttrInfo.class);
                } catch (Exception e) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }
                if ((parsedInfo == null)) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }
                // Assigned before the posts below, so these runnables and later cached redraws
                // read the new value.
                staffAttrInfo = parsedInfo;

                post(new Runnable() {
                    @Override
                    public void run() {
                        // The road string becomes a BigDecimal, e.g. "12.5" gives 12.5, and a null
                        // road becomes 0.
                        sumRoadTextView.setValue(new BigDecimal(
                                staffAttrInfo.getDeliveryRoad() == null ? "0" : staffAttrInfo.getDeliveryRoad()));
                        // count is final because the worker thread below reads it; an empty or
                        // non-numeric round counts as zero.
                        float round = 0.0F;
                        try {
                            round = Float.valueOf(staffAttrInfo.getDeliveryRound() == null ? "0.0" : staffAttrInfo.getDeliveryRound());
                        } catch (NumberFormatException e) {
                        }
                        final float count = round;
                        Spanned text = Html.fromHtml(plugRes.getString(R.string.text_view_attribute_sum_road_display_content,
                                staffAttrInfo.getDeliveryRound() == null ? "0.0" : staffAttrInfo.getDeliveryRound()));

                        sumRoadDisplayTextView.setText(text);
                        sumRoadProgress.setText(CommonUtils.getThreeDigit(count));
                        sumTimeTextView.setText(staffAttrInfo.getDeliveryTime() == null ? "0" : staffAttrInfo.getDeliveryTime());
                        sumBagTextView.setText(staffAttrInfo.getDeliveryAmount() == null ? "0" : staffAttrInfo.getDeliveryAmount());
                        sumMeTextView.setText(staffAttrInfo.getDeliveryAmount4User() == null ? "0" : staffAttrInfo.getDeliveryAmount4User());

                        // Adds process_unit to progress every SLEEP_TIME ms until it passes
                        // count*100. For example, count 1.5 loops while progress <= 150: 51 steps
                        // of 3, ending at 153 after about 5.1 s. Nothing here resets progress, so
                        // a later response continues from its last value.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (progress <= (count * 100)) {
                                    progress = progress + process_unit;
                                    try {
                                        Thread.sleep(SLEEP_TIME);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                    }
                });

                // Registers sumRoadTextView with the scroll view and calls sendScroll right away,
                // then does the same again 1000 ms later.
                post(new Runnable() {
                    @Override
                    public void run() {
                        magicScrollView.AddListener(sumRoadTextView);
                        magicScrollView.sendScroll(1, 0);
                    }
                });

                // The second copy is a separate Runnable posted through the delayed overload, so
                // the immediate post above cannot remove it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        magicScrollView.AddListener(sumRoadTextView);
                        magicScrollView.sendScroll(1, 0);
                    }
                }, 1000);
            }

            @Override
            public void onError(HttpError error) {
                // 错误处理
                if (isDestroy) {
                    return;
                }
                ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
            }
        });
        return httpSetting;
    }

    /**
     * The progress loop steps 3 units every 100 ms, which is 30 units a second.
     */
    private static final int process_unit = 3;
    private static final int SLEEP_TIME = 100;
    /**
     * Written by the worker thread started in onEnd; it starts at 0 and only grows.
     */
    int progress = 0;


    /**
     * Starts as an empty instance, so a cached redraw before any good response calls its getters
     * instead of failing on null; onEnd replaces it.
     */
    StaffAttrInfo staffAttrInfo = new StaffAttrInfo();

}
