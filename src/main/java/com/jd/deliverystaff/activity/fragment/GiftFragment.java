/*
 * Shows the gifts a delivery staff member has received and the latest gift comments, and sends a
 * gift chosen in a popup. Each onResume calls getData, which clears both completion flags and
 * queues two GET requests: one for comment history and one for the gift list. Each reply listener
 * checks msgCode and parses the JSON. It then posts its UI changes through post, so they run on
 * mHandler. giftInfos is the same list the adapter shows, data and views feed the marquee, and
 * giftCount, beansCount and the two isHttpOver flags are shared with the listeners. Once onDestroy
 * sets isDestroy, the list replies do no further work.
 */
package com.jd.deliverystaff.activity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.deliverystaff.activity.GiftHistoryActivity;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.adapter.GiftListViewAdapter;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.constant.JDMAConst;
import com.jd.plug.deliverystaffplug.model.GiftHistoryInfo;
import com.jd.plug.deliverystaffplug.model.GiftInfo;
import com.jd.plug.deliverystaffplug.util.CommonUtils;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;
import com.jd.plug.deliverystaffplug.view.RewardPopupWindow;
import com.jd.plug.deliverystaffplug.view.UPMarqueeView;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends BaseFragment {
    /**
     * Used as the log tag in every debug log call below.
     */
    static final String TAG = GiftFragment.class.getSimpleName();
    /**
     * Sent as the page class name with every click-tracking event.
     */
    private static final String CLASS_NAME_GIFTFRAGMENT = GiftFragment.class.getName();
    static final String CLASS_NAME_GIFTHISTORYFRAGMENT = GiftHistoryActivity.class.getName();

    /**
     * Static, so it is shared by all instances in the process. Only the first getData in the
     * process runs the request through the Handler instead of queuing it directly. An empty
     * USER_PIN also takes that path.
     */
    private static boolean isFirst = true;

    /**
     * Static and empty until the first onCreate loads it from resources. It is the toast text for
     * every failed or malformed reply.
     */
    static String ERROR_REQUEST_NOTIFY_MESSAGE = "";

    /**
     * While true, post drops every task, which includes all UI updates from replies.
     */
    private boolean isStop = false;

    Resources plugRes;
    private LayoutInflater inflater;
    /**
     * 快递员获得的礼物数
     */
    int giftCount = 0;
    /**
     * 礼物豆数量
     */
    int beansCount = 0;

    /**
     * The adapter was built on this instance, so it is only refilled in place and then followed by
     * notifyDataSetChanged.
     */
    ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();

    /**
     * Created during field initialization, so posted tasks run on the looper of the thread that
     * builds the fragment.
     */
    Handler mHandler = new Handler();

    /**
     * Comment history from the last non-empty history reply. setView turns it into marquee rows.
     */
    List<GiftHistoryInfo> data = new ArrayList<GiftHistoryInfo>();

    /**
     * One inflated row per entry of data, rebuilt by setView and handed to the marquee view.
     */
    List<View> views;

    RelativeLayout giftTitleLayout;
    TextView giftCountText;
    HorizontalListView giftListView;
    GiftListViewAdapter giftListViewAdapter;
    UPMarqueeView evaluateLayout;
    View arrow;

    /**
     * Created on the first gift click and reused afterwards, so it keeps the callback given at
     * creation.
     */
    RewardPopupWindow rewardPopupWindow;
    /**
     * Cleared on every gift click and set only when a non-null gift is submitted.
     */
    GiftInfo sendGiftInfo;

    long clickPostTime;
    long clicktime;

    private Drawable defaultDrawable;

    /**
     * Set first thing in onDestroy. Both list listeners check it before touching views.
     */
    boolean isDestroy = false;

    /**
     * Both are false from getData until each request ends or fails. isAllHttpFinished needs both
     * to be true.
     */
    boolean isHttpOverGift;
    boolean isHttpOverComment;

    /**
     * Used only to order parsed gifts before they are copied into giftInfos.
     */
    Comparator<GiftInfo> sortByIndex = new Comparator<GiftInfo>() {
        @Override
        public int compare(GiftInfo lhs, GiftInfo rhs) {
            return lhs.getGiftIndex() - rhs.getGiftIndex();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // plugRes is used later for strings and drawables, so every later method assumes onCreate
        // already ran.
        plugRes = getResources();
        // This inflater is used only by showSendGiftToast. setView inflates rows with its own
        // LayoutInflater.from call.
        inflater = (LayoutInflater) getCurrActivity().getSystemService(
                getCurrActivity().LAYOUT_INFLATER_SERVICE);

        ERROR_REQUEST_NOTIFY_MESSAGE = plugRes.getString(R.string.text_view_toast_net_error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound here, but requests start only in onResume, so they exist before any
        // reply posts work to them.
        View view = inflater.inflate(R.layout.delivery_staff_gift_fragment, container, false);
        giftListView = (HorizontalListView) view.findViewById(R.id.horizon_listview);
        giftCountText = (TextView) view.findViewById(R.id.text_view_delivery_gift_count);
        giftTitleLayout = (RelativeLayout) view.findViewById(R.id.layout_delivery_gift_title);
        // The adapter is bound to giftInfos now, while the list may still be empty. It fills once
        // a gift-list reply posts.
        giftListViewAdapter = new GiftListViewAdapter(getCurrActivity(), giftInfos);
        giftListView.setAdapter(giftListViewAdapter);
        evaluateLayout = (UPMarqueeView) view.findViewById(R.id.delivery_gift_evaluate_layout);
        arrow = view.findViewById(R.id.image_view_icon_delivery_gift_right_arrow);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches both lists on every resume, not just the first, so returning from another
        // screen refreshes counts and comments.
        getData();
    }

    /**
     * Rebuilds one marquee row per entry of data. It inflates views, so it is called from a posted
     * runnable after data is filled.
     */
    final void setView() {
        // Loaded before the loop because setCircleView falls back to it for every row without a
        // photo URL.
        defaultDrawable = plugRes.getDrawable(R.drawable.delivery_image_gift_history_user_photo_default);

        if (views == null) {
            views = new ArrayList<View>();
        }
        // Cleared so that a second reply replaces the rows instead of appending to the previous
        // ones.
        views.clear();

        for (int i = 0; i < data.size(); i++) {
            RelativeLayout inflate_1 = (RelativeLayout) LayoutInflater.from(getCurrActivity()).inflate(R.layout.delivery_gift_last_evaluate_view, null);
            TextView text_1 = (TextView) inflate_1.findViewById(R.id.delivery_gift_text_comment);
            TextView username = (TextView) inflate_1.findViewById(R.id.delivery_gift_text_username);
            TextView comment_date = (TextView) inflate_1.findViewById(R.id.delivery_gift_text_comment_date);
            TextView price_sum = (TextView) inflate_1.findViewById(R.id.delivery_gift_text_sum_price);

            ImageView circleView = (ImageView) inflate_1.findViewById(R.id.delivery_gift_user_photo);

            GiftHistoryInfo giftHistoryInfo = data.get(i);
            username.setText(giftHistoryInfo.getJdUserName());
            text_1.setText(giftHistoryInfo.getMessage());

            comment_date.setText(CommonUtils.getBetweenTime(giftHistoryInfo.getHistoryDate(), CommonUtils.getCurTime(), null));

            price_sum.setText(Html.fromHtml(
                    plugRes.getString(R.string.text_view_gift_history_show, giftHistoryInfo.getGiftName())));

            // A photo URL that is the literal text null in any letter case, such as NULL, is
            // turned into a real null. The row then shows the default photo instead of a load from
            // that text.
            if (giftHistoryInfo.getJdUserImage() != null && "null".equalsIgnoreCase(giftHistoryInfo.getJdUserImage())) {
                giftHistoryInfo.setJdUserImage(null);
            }
            setCircleView(circleView, giftHistoryInfo.getJdUserImage());

            views.add(inflate_1);
        }
    }

    /**
     * Tags the view with the URL, including null. A non-empty URL is loaded by the image utility;
     * a null or empty one shows defaultDrawable at once.
     */
    private void setCircleView(ImageView imageView, String imgUrl) {
        imageView.setTag(imgUrl);

        if (!TextUtils.isEmpty(imgUrl)) {
            JDImageUtils.displayImage(imgUrl, imageView);
            Log.v("GiftFragment", "imgUrl =" + imgUrl);
        } else {
            if (Log.D) {
                Log.e("GiftFragment", "null");
            }
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    private void getData() {
        // Marks both requests unfinished before anything is queued, so isAllHttpFinished is false
        // until both replies come back.
        setAllFinished(false);

        // On the first call in the process, or while USER_PIN is empty, the requests are deferred
        // to a Handler task. That task is dropped if the activity is finishing or isStop is true.
        // Otherwise both requests are queued directly.
        if (isFirst || TextUtils.isEmpty(Constants.USER_PIN)) {
            isFirst = false;
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    httpRequestQueue();
                }
            };
            mHandler.removeCallbacks(task);
            post(task);
        } else {
            httpRequestQueue();
        }
    }

    /**
     * Queues the history request first and the gift-list request second on the shared asynchronous
     * pool. Either reply may arrive first.
     */
    final void httpRequestQueue() {
        HttpGroupUtils.getHttpGroupaAsynPool().add(onGiftHistoryListHttpSetting());
        HttpGroupUtils.getHttpGroupaAsynPool().add(onGiftLayoutHttpSetting());
    }

    private void setAllFinished(boolean value) {
        // getData passes false; no shown code passes true, since each listener sets its own flag.
        isHttpOverGift = value;
        isHttpOverComment = value;
    }

    /**
     * Tasks are dropped when the activity is finishing or the isStop flag is set. Removing
     * the same Runnable first keeps it from being queued twice when it is posted again.
     */
    public void post(Runnable mRunnable) {
        if (!getCurrActivity().isFinishing() && !isStop) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }
    }

    /**
     * 最新评论
     */
    private HttpSetting onGiftHistoryListHttpSetting() {
        // Builds the comment-history GET request. A JSON of session, staff, order and token is
        // URL-encoded into the body query parameter. It returns null if the JSON or the encoding
        // fails.
        HttpSetting httpSetting = null;
        String body = "";
        JSONObject jsonObject = new JSONObject();
        StringBuffer url = new StringBuffer();
        try {
            jsonObject.put("sessionId", Constants.SESSION_ID);
            jsonObject.put("staffId", Constants.STAFF_ERP);
            jsonObject.put("orderId", Constants.ORDER_ID);
            // The token is android- followed by MD5Util.tokenCreator over staff ERP, user pin,
            // order id and a fixed suffix. All three requests here build it with the same formula.
            jsonObject.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "<TOKEN_SALT>"));

            if (Log.D) {
                Log.d(TAG, "onGiftHistoryListHttpSetting=>" + jsonObject.toString());
            }
            // Encoding the JSON keeps its braces, quotes and non-ASCII text valid inside the query
            // string.
            body = URLEncoder.encode(jsonObject.toString(), "UTF-8");

        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }
        url.append(Constants.HOST + "getGiftHistoryListShow?body=").append(body);
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());

        if (Log.D) {
            Log.d(TAG, "onGiftHistoryListHttpSetting=>" + url.toString());
        }

        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setPost(false);
        httpSetting.setAlertErrorDialogType(2);
        // The list requests use SET_TIME_OUT; the send request uses GIFT_TIME_OUT.
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setListener(new HttpGroup.OnAllListener() {

            @Override
            public void onStart() {
                isHttpOverComment = false;
            }

            @Override
            public void onError(HttpError error) {
                // After destroy nothing is posted, and isHttpOverComment keeps the false value set
                // in onStart.
                if (!isDestroy) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            evaluateLayout.setVisibility(View.GONE);
                        }
                    });
                    isHttpOverComment = true;
                }
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                // The flag is set before any early return, so a bad or empty reply still counts as
                // finished for isAllHttpFinished.
                isHttpOverComment = true;

                final JSONObject jsonObject = httpResponse.getJSONObject();

                // After onDestroy or detach the reply is dropped with no toast and no UI change.
                if (isDestroy || !isAdded()) {
                    return;
                }

                if (jsonObject == null) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                } else {
                    if (Log.D) {
                        Log.d(TAG, "onGiftHistoryListHttpSetting=>" + jsonObject.toString());
                    }

                    // A missing msgCode becomes -1 and is treated like any other nonzero code.
                    // Only 0 continues.
                    int status = JSONHelper.getIntOrNull(jsonObject, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(jsonObject, "msgCode");
                    if (status != 0) {
                        ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                        return;
                    }

                    JSONArray array = null;
                    try {
                        // org.json's getJSONArray throws when data is missing or not an array.
                        // That case reaches the catch and shows the error toast.
                        array = jsonObject.getJSONArray("data");
                        if (array == null) {
                            return;
                        }
                    } catch (Exception e) {
                        ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                        return;
                    }
                    GiftHistoryInfo[] historyInfos = JSONHelper.parseArray(array, GiftHistoryInfo.class);
                    // data is emptied before the length check. An empty reply therefore clears
                    // data but posts nothing, and the marquee keeps its previous rows.
                    data.clear();

                    if (historyInfos.length <= 0) {
                        ShowTools.toastInUIThread("赠送礼物列表为空");
                    } else {

                        for (GiftHistoryInfo giftHistoryInfo : historyInfos) {
                            if (giftHistoryInfo != null) {
                                data.add(giftHistoryInfo);
                            }
                        }
                        // The size check covers a reply whose entries all parsed to null. It hides
                        // the marquee instead of showing an empty one.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (data.size() > 0) {
                                    evaluateLayout.setVisibility(View.VISIBLE);
                                    setView();
                                    evaluateLayout.setViews(views);
                                } else {
                                    evaluateLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(int arg0, int arg1) {
            }
        });
        return httpSetting;
    }

    /**
     * 快递员获得礼物
     */
    private HttpSetting onGiftLayoutHttpSetting() {
        // Builds the gift-list GET request the same way as the history request, but for
        // getGiftList. Its reply sets giftCount, beansCount and the displayed gifts, and it
        // returns null on a JSON or encoding failure.
        HttpSetting httpSetting = null;
        String body = "";
        JSONObject jsonObject = new JSONObject();
        StringBuffer url = new StringBuffer();
        try {
            jsonObject.put("sessionId", Constants.SESSION_ID);
            jsonObject.put("staffId", Constants.STAFF_ERP);
            jsonObject.put("orderId", Constants.ORDER_ID);
            jsonObject.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "<TOKEN_SALT>"));

            if (Log.D) {
                Log.d(TAG, "onGiftLayoutHttpSetting=>" + jsonObject.toString());
            }
            body = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }
        url.append(Constants.HOST + "getGiftList?body=").append(body);
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());

        if (Log.D) {
            Log.d(TAG, "onGiftLayoutHttpSetting=>" + url.toString());
        }

        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setPost(false);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setListener(new HttpGroup.OnAllListener() {

            @Override
            public void onStart() {
                isHttpOverGift = false;
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                // Set before the checks, as for the comment request, so early returns still count
                // as finished.
                isHttpOverGift = true;

                final JSONObject jsonObject = httpResponse.getJSONObject();

                if (isDestroy || !isAdded()) {
                    return;
                }

                if (jsonObject == null) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }

                if (Log.D) {
                    Log.d(TAG, "onGiftLayoutHttpSetting=>" + jsonObject.toString());
                }

                int status = JSONHelper.getIntOrNull(jsonObject, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(jsonObject, "msgCode");
                if (status != 0) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }

                JSONObject dataJsonObject = null;
                try {
                    // getJSONObject throws when data is missing or not an object, so that case
                    // shows the error toast.
                    dataJsonObject = jsonObject.getJSONObject("data");
                } catch (Exception e) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }

                if (dataJsonObject == null) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }

                // Missing counts become 0. A negative giftCount makes the runnable below return
                // after refilling giftInfos. For example, -1 replaces the list but leaves the
                // header, adapter notification and gift layout untouched.
                giftCount = JSONHelper.getIntOrNull(dataJsonObject, "giftCount") == null ? 0 : JSONHelper.getIntOrNull(dataJsonObject, "giftCount");
                beansCount = JSONHelper.getIntOrNull(dataJsonObject, "beansCount") == null ? 0 : JSONHelper.getIntOrNull(dataJsonObject, "beansCount");

                JSONArray array = null;
                try {
                    // A missing giftInfo array throws and shows the toast. giftCount and
                    // beansCount have already been updated by then.
                    array = dataJsonObject.getJSONArray("giftInfo");
                    if (array == null) {
                        return;
                    }
                } catch (Exception e) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }
                GiftInfo[] giftInfo = JSONHelper.parseArray(array, GiftInfo.class);

                // The gifts are gathered here and copied into giftInfos on the main thread, in
                // place, because the adapter was built on that same ArrayList instance.
                final ArrayList<GiftInfo> receivedGiftInfos = new ArrayList<GiftInfo>();

                // An empty array empties the list on the main thread. The header text and the gift
                // layout visibility are left as they were.
                if (giftInfo.length <= 0) {
                    ShowTools.toastInUIThread("赠送礼物列表为空");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            giftInfos.clear();
                            giftListViewAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Null entries from parsing are dropped, so the displayed count can be lower
                    // than the array length.
                    for (GiftInfo o : giftInfo) {
                        if (o != null) {
                            receivedGiftInfos.add(o);
                        }
                    }

                    // The comparator subtracts indexes, so it orders by ascending gift index.
                    // Example: indexes 3, 1, 2 display as 1, 2, 3.
                    Collections.sort(receivedGiftInfos, sortByIndex);

                    post(new Runnable() {
                        @Override
                        public void run() {
                            giftInfos.clear();
                            giftInfos.addAll(receivedGiftInfos);
                            // A positive count, such as 5, is formatted into the header string.
                            // The header and the marquee then become clickable.
                            if (giftCount > 0) {
                                giftCountText.setVisibility(View.VISIBLE);
                                arrow.setVisibility(View.VISIBLE);
                                giftCountText.setText(Html.fromHtml(plugRes.getString(R.string.text_view_delivery_gift_count_more, giftCount)));
                                giftTitleLayout.setOnClickListener(new GiftHistoryClickListener(GiftFragment.this));
                                evaluateLayout.setOnClickListener(new GiftHistoryClickListener(GiftFragment.this));
                            } else if (giftCount == 0) {
                                giftCountText.setVisibility(View.VISIBLE);
                                arrow.setVisibility(View.INVISIBLE);
                                giftCountText.setText(plugRes.getString(R.string.text_view_delivery_gift_count_zero));
                            } else {
                                return;
                            }

                            // The gift layout is shown only when at least one non-null gift
                            // arrived, and the adapter is notified only in that branch.
                            if (giftInfos.size() > 0) {
                                mainActivity.displayGiftLayout(true);
                                giftListViewAdapter.notifyDataSetChanged();
                                giftListView.setOnItemClickListener(new GiftItemClickListener(GiftFragment.this));
                            } else {
                                mainActivity.displayGiftLayout(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(HttpError error) {
                // After destroy nothing is posted, and isHttpOverGift stays false from onStart.
                if (!isDestroy) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.displayGiftLayout(false);
                        }
                    });
                    isHttpOverGift = true;
                }
            }

            @Override
            public void onProgress(int arg0, int arg1) {
            }
        });
        return httpSetting;
    }

    /**
     * Opens the gift history screen and then records a tracking event for the tap.
     */
    View.OnClickListener giftTitleLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getCurrActivity(), GiftHistoryActivity.class);
            getCurrActivity().startActivity(intent);
            onClickJDMDataEvent(JDMAConst.MainActivity_MORE_GIFT, JDMAConst.CLASS_NAME_MAINACTIVTY);
        }
    };


    AdapterView.OnItemClickListener giftListViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The tapped position is stored in a static field of RewardPopupWindow before the
            // popup is filled.
            RewardPopupWindow.giftrePosition = position;
            sendGiftInfo = null;
            if (rewardPopupWindow == null) {
                rewardPopupWindow = new RewardPopupWindow(getCurrActivity(), submitRewardCallBack);
            }
            rewardPopupWindow.setVisibility(View.VISIBLE);
            // The popup gets the tapped gift, the current beansCount and the whole list. position
            // must be a valid index into giftInfos.
            rewardPopupWindow.setReward(giftInfos.get(position), false, beansCount);
            rewardPopupWindow.setGifts(giftInfos);
            rewardPopupWindow.showWindow();
            onClickJDMDataEvent(JDMAConst.MainActivity_MAKE_SUCCESS, CLASS_NAME_GIFTFRAGMENT, giftInfos.get(position).getGiftName());

            // The submit button is disabled right after the popup is shown.
            rewardPopupWindow.setSubmitButtonEnabled(false);
        }
    };

    RewardPopupWindow.OnSubmitRewardCallBack submitRewardCallBack = new RewardPopupWindow.OnSubmitRewardCallBack() {

        @Override
        public void onSubmitReward(GiftInfo giftInfo, boolean isAnonymous, String message) {
            // A null gift from the popup is ignored: nothing is sent, tracked or recorded.
            if (giftInfo != null) {

                if (Log.D) {
                    Log.d(TAG, "onSubmitReward->" + giftInfo.toString());
                }

                sendGiftInfo = giftInfo;
                sendGiftHttpRequest(giftInfo, isAnonymous, message);

                onClickJDMDataEvent(JDMAConst.MainActivity_SEND_GIFT, CLASS_NAME_GIFTFRAGMENT, giftInfo.getGiftName());
            }
        }

        @Override
        public void onCancelReward() {
            if (Log.D) {
                Log.d(TAG, "onCancelReward");
            }
        }
    };

    public void sendGiftHttpRequest(final GiftInfo giftInfo, final boolean isAnonymous, String message) {
        // Builds the send-gift GET request to setGiftRecord, with price, gift id and name, the
        // message and the anonymity flag. On a JSON or encoding failure it returns without sending
        // anything.
        String body = "";
        JSONObject jsonObject = new JSONObject();
        StringBuffer url = new StringBuffer();
        try {
            jsonObject.put("staffId", Constants.STAFF_ERP);
            jsonObject.put("orderId", Constants.ORDER_ID);
            jsonObject.put("siteId", Constants.SITEID);
            jsonObject.put("beanCount", giftInfo.getPrice());
            jsonObject.put("giftName", giftInfo.getGiftName());
            jsonObject.put("giftId", giftInfo.getGiftId());
            jsonObject.put("userPin", Constants.USER_PIN);
            jsonObject.put("sessionId", Constants.SESSION_ID);
            jsonObject.put("message", message);
            // The server gets anonymity as 1 for anonymous and 0 otherwise.
            jsonObject.put("anonymity", isAnonymous ? 1 : 0);
            jsonObject.put("deliveryStaffAccount", Constants.DELIVERY_STAFF_ACCOUNT);
            jsonObject.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "<TOKEN_SALT>"));

            if (Log.D) {
                Log.d(TAG, "sendGiftHttpRequest=>" + jsonObject.toString());
            }
            body = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (JSONException e) {
            return;
        } catch (UnsupportedEncodingException e) {
            return;
        }
        url.append(Constants.HOST + "setGiftRecord?body=").append(body);

        if (Log.D) {
            Log.d(TAG, "sendGiftHttpRequest=>" + url.toString());
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setPost(false);
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(Constants.GIFT_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        // The send result goes to its fuller twin, GiftSendResponseListener; this inline one stays unused.
        HttpGroup.OnAllListener sendResultListener = new HttpGroup.OnAllListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(HttpError error) {
                String errorStr = "";
                try {
                    errorStr = error.getMessage();
                } catch (Exception e) {
                    errorStr = "";
                } finally {
                    if (TextUtils.isEmpty(errorStr)) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showSendGiftToast(plugRes.getString(R.string.text_view_toast_make_fail), false);
                            }
                        });
                    } else {
                        ShowTools.toastInUIThread(errorStr);
                    }

                    if (rewardPopupWindow != null) {
                        rewardPopupWindow.setSubmitButtonEnabled(true);
                    }
                }
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject object = httpResponse.getJSONObject();

                if (object == null) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }

                if (Log.D) {
                    Log.d(TAG, "sendGiftHttpRequest=>" + object.toString());
                }

                // Only msgCode 0 is a sent gift; it costs the beans of its price.
                int status = JSONHelper.getIntOrNull(object, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(object, "msgCode");
                if (status != 0) {
                    ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                    return;
                }
                // Example: with beansCount 100 and a gift price of 30, a successful send leaves
                // 70.
                beansCount -= giftInfo.getPrice();

                post(new Runnable() {
                    @Override
                    public void run() {
                        if (rewardPopupWindow != null) {
                            rewardPopupWindow.reward(giftInfo, isAnonymous, 1);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int current, int max) {
            }
        };
        httpSetting.setListener(new GiftSendResponseListener(this));
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Builds a centered custom toast. The success icon is made visible only when isSuccess is
     * true; otherwise it keeps the layout's default. It uses the inflater from onCreate.
     */
    final void showSendGiftToast(String msg, boolean isSuccess) {
        Toast toast = new Toast(getCurrActivity());
        View inflate = inflater.inflate(R.layout.delivery_gift_toast_view, null);
        TextView toastMsg = (TextView) inflate.findViewById(R.id.text_view_toast_text);
        ImageView image = (ImageView) inflate.findViewById(R.id.image_view_toast_success);
        toastMsg.setText(msg);
        if (isSuccess) {
            image.setVisibility(View.VISIBLE);
        }
        toast.setView(inflate);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    final boolean isAllHttpFinished() {
        // True only after both list requests have ended, or failed while the fragment was alive,
        // since the last getData.
        return isHttpOverGift && isHttpOverComment;
    }

    final void onClickJDMDataEvent(String eventId, String eventParam, String extraParam) {
        try {
            // Any exception from tracking is swallowed, so tracking never interrupts the click
            // handling that calls it.
            JDMtaUtils.sendCommonData(getCurrActivity(), eventId, eventParam, "onClick", CLASS_NAME_GIFTFRAGMENT, "", extraParam, "");
        } catch (Exception e) {
        }
    }

    final void onClickJDMDataEvent(String eventId, String eventParam) {
        // Same event, with an empty extra parameter.
        onClickJDMDataEvent(eventId, eventParam, "");
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a reply arriving afterwards returns before touching
        // views. giftInfos is cleared without notifying the adapter.
        isDestroy = true;
        super.onDestroy();
        giftInfos.clear();
    }
}
