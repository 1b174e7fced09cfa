/*
 * Loads a list of recommended products once per fragment instance and shows it in a horizontal
 * list; recommendation replies are parsed here and a product page or a "more" page is opened.
 * onResume queues a getRecommend request the first time only. parserRecommend then either hides
 * the recommend area through mainActivity or posts a RecommendUpdateTask holding the categories.
 * onRecommendGoUrlHttpSetting builds a getGoUrl request for one sku, and parserGoUrlJson turns its
 * reply into a web page launch. Every request is built by smallHttpSetting, which adds the shared
 * session fields and token. Layout updates and page launches from replies go through post, so they
 * are dropped once the fragment is stopped or the activity is finishing.
 */
package com.jd.deliverystaff.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.adapter.RecommendListViewAdapter;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.CategoryList;
import com.jd.plug.deliverystaffplug.model.Data;
import com.jd.plug.deliverystaffplug.model.ProductList;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;
import com.jingdong.common.deeplinkhelper.DeepLinkMHelper;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.jingdong.jdsdk.utils.JSONObjectProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品推荐
 */
public class RecommendFragment extends BaseFragment {
    static final String TAG = RecommendFragment.class.getSimpleName();
    private static final String CLASS_NAME_RECOMMENDFRAGMENT = RecommendFragment.class.getName();
    /**
     * True between onStop and the next onResume; post checks it before queuing any work.
     */
    private boolean isStop = false;
    private Handler mHandler = new Handler();
    boolean isDestroy = false;
    /**
     * Cleared on the first onResume, so the recommendation request is sent once per fragment
     * instance and not on every return to the screen.
     */
    private boolean isFirstIn = true;

    ArrayList<ProductList> recommendInfos = new ArrayList<ProductList>();
    HorizontalListView recommendListView;
    View recommendTitleLayout;
    RecommendListViewAdapter recommendListViewAdapter;
    /** "查看更多"的地址 */
    String moreUrl;

    AdapterView.OnItemClickListener giftListViewItemClickListener = new RecommendItemClickListener(this);
    View.OnClickListener giftTitleLayoutListener = new MoreClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_staff_recommend_fragment, container, false);
        recommendListView = (HorizontalListView) view.findViewById(R.id.horizon_listview);
        recommendTitleLayout = view.findViewById(R.id.ll_recommend);
        // The adapter is given the same recommendInfos list instance that this fragment holds.
        recommendListViewAdapter = new RecommendListViewAdapter(getCurrActivity(), recommendInfos);
        recommendListView.setAdapter(recommendListViewAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        // 推荐只在第一次显示时请求
        if (isFirstIn) {
            isFirstIn = false;
            HttpGroupUtils.getHttpGroupaAsynPool().add(onRecommendHttpSetting());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    public void post(Runnable runnable) {
        // Work is run only while the activity is not finishing and the fragment is not stopped. In
        // any other case the runnable is dropped, not deferred.
        if (!getCurrActivity().isFinishing() && !isStop) {
            // Removing first means that, if this same Runnable instance is still queued, it runs
            // only once. Freshly created Runnable objects are not affected.
            mHandler.removeCallbacks(runnable);
            mHandler.post(runnable);
        }
    }

    private HttpSetting onRecommendHttpSetting() {
        // The recommendation call sends only the common fields that smallHttpSetting adds.
        return smallHttpSetting("getRecommend", new JSONObject(), new RecommendHttpListener(this));
    }

    /**
     * 商品的跳转地址
     */
    final HttpSetting onRecommendGoUrlHttpSetting(String skuID) {
        JSONObject body = new JSONObject();
        try {
            body.put("skuId", skuID);
        } catch (JSONException e) {
            // If the sku cannot be put into the body, this returns null instead of a setting.
            return null;
        }
        return smallHttpSetting("getGoUrl", body, new GoUrlHttpListener(this));
    }

    /**
     * Adds staffId, orderId, sessionId, userPin and token to the caller's body object, which is
     * changed in place. It then URL-encodes the JSON as UTF-8 and places it in the query string of
     * a GET to Constants.HOST plus the function name. It returns null if building the JSON or
     * encoding it fails.
     */
    private HttpSetting smallHttpSetting(String function, JSONObject body, HttpGroup.OnAllListener listener) {
        String param;
        try {
            body.put("staffId", Constants.STAFF_ERP);
            body.put("orderId", Constants.ORDER_ID);
            body.put("sessionId", Constants.SESSION_ID);
            body.put("userPin", Constants.USER_PIN);
            // The token is "android-" followed by MD5Util.tokenCreator applied to staff id, user
            // pin and order id plus a fixed suffix, in that order. Changing the order changes the
            // token.
            body.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "TOKEN_SALT_PLACEHOLDER"));
            param = URLEncoder.encode(body.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
        // The full request body is logged only when the Log.D debug flag is on.
        if (Log.D) {
            Log.d(TAG, function + "=>" + body.toString());
        }
        HttpSetting httpSetting = new HttpSetting();
        // For example, function "getRecommend" gives HOST + "getRecommend?body=" + the encoded
        // JSON.
        httpSetting.setUrl(Constants.HOST + function + "?body=" + param);
        httpSetting.setEffect(1);
        // The parameters travel in the URL, not in a request body.
        httpSetting.setPost(false);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(listener);
        return httpSetting;
    }

    /**
     * 解析推荐商品；没有商品或出错时隐藏推荐
     */
    final void parserRecommend(JSONObjectProxy jsonObject) {
        List<CategoryList> categoryLists = null;
        try {
            // The reply counts only when msgCode is present and equals 0. A missing msgCode gives
            // null, which fails the equals check without throwing.
            if (jsonObject != null && Integer.valueOf(0).equals(JSONHelper.getIntOrNull(jsonObject, "msgCode"))) {
                Data data = JSONHelper.parseObject(jsonObject.getJSONObject("data"), Data.class);
                if (data != null && data.getRecommendDto() != null) {
                    moreUrl = data.getRecommendDto().getMoreUrl();
                    categoryLists = data.getRecommendDto().getCategoryList();
                }
            }
        } catch (JSONException e) {
            categoryLists = null;
        }
        // An empty list, a missing list, a non-zero msgCode and a parse error all lead here and
        // hide the recommend area.
        if (categoryLists == null || categoryLists.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    mainActivity.disPlayRecommendLayout(false);
                }
            });
            return;
        }
        // The categories are copied into an array before posting, so the task gets its own
        // snapshot of them.
        post(new RecommendUpdateTask(this, categoryLists.toArray(new CategoryList[categoryLists.size()])));
    }

    /**
     * 打开商品页
     */
    final void parserGoUrlJson(JSONObjectProxy jsonObject) {
        // optJSONObject and optString do not throw. A missing data object gives null and a missing
        // goUrl gives "", and isEmpty catches both.
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        final String url = data == null ? null : data.optString("goUrl");
        if (TextUtils.isEmpty(url)) {
            ShowTools.toastInUIThread("网络异常，请稍后再试");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up when the runnable runs, not when the reply arrives.
                DeepLinkMHelper.startWebActivity(getCurrActivity(), url);
            }
        });
    }

    /**
     * 查看更多推荐
     */
    final void jumpToStaffRecommond() {
        // moreUrl is set only by a successful parserRecommend. Before that, or when it is empty, a
        // tap does nothing.
        if (!TextUtils.isEmpty(moreUrl)) {
            DeepLinkMHelper.startWebActivity(getCurrActivity(), moreUrl);
        }
    }

    final void onClickJDMDataEvent(String eventId, String eventParam) {
        try {
            // The event is sent as an onClick with this class name. Any exception from the call is
            // caught and dropped.
            JDMtaUtils.sendCommonData(getCurrActivity(), eventId, eventParam, "onClick", CLASS_NAME_RECOMMENDFRAGMENT, "", "", "");
        } catch (Exception e) {
        }
    }
}
