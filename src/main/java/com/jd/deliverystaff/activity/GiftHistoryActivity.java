/*
 * Shows a delivery staff member's gift history as a paged list with pull-down refresh and
 * scroll-to-bottom loading. Each load checks the network and then queues a GET request whose
 * URL-encoded JSON body carries the staff, session, user and order identifiers, a hashed token,
 * the current offset and a page size. The response callback fills one of two staging lists and
 * then messages viewHandler, which copies or appends them into the list the adapter shows on the
 * main thread. The isStop and isDestroy flags stop callbacks from touching views once the screen
 * has stopped or been destroyed; onResume clears both and reloads the first page.
 */
package com.jd.deliverystaff.activity;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.adapter.GiftHistoryListViewAdapter;
import com.jd.plug.deliverystaffplug.common.ui.pullrefresh.PullToRefreshBase;
import com.jd.plug.deliverystaffplug.common.ui.pullrefresh.PullToRefreshListView;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.model.GiftHistoryInfo;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.util.NetUtils;
import com.jd.plug.deliverystaffplug.view.JDProgressBar;
import com.jingdong.common.BaseActivity;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftHistoryActivity extends BaseActivity {
    /**
     * What codes for viewHandler; the load methods pass one of them as pullStatus and it comes
     * back as the message's what.
     */
    private static final int INIT_VIEW_VALUE = 0;
    private static final int UP_PULL_LOAD = 1;
    private static final int DOWN_PULL_LOAD = 2;
    private static final int ERROR_NOTICE = 3;

    /**
     * Request kinds, kept apart from the message codes: they choose the staging list and whether
     * the spinner shows. INIT_VIEW_VALUE and REQUEST_INIT share the value 0 but are different
     * things.
     */
    private static final int REQUEST_INIT = 0;
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_LOAD = 2;
    private static final String TAG = "GiftHistoryActivity";
    private static final String CLASS_NAME_GIFTHISTORYFRAGMENT = GiftHistoryActivity.class.getName();
    /**
     * Sent as pageSize, so each request asks for up to 20 records starting at listSize.
     */
    private static final int GIFT_HISTORY_LIST_SIZE = 20;


    /**
     * PullListView，需要下拉刷新或上拉加载更多时使用
     */
    PullToRefreshListView mPullListView;

    ListView giftHistoryListView;
    GiftHistoryListViewAdapter giftHistoryListViewAdapter;
    Handler handler = new Handler();
    /**
     * The adapter is built on this exact list, so it is only ever cleared and refilled in place,
     * never replaced, and only inside viewHandler.
     */
    ArrayList<GiftHistoryInfo> giftHistoryInfos = new ArrayList<GiftHistoryInfo>();
    /**
     * Staging list for a scroll-to-bottom load (REQUEST_LOAD); the response callback clears and
     * fills it, then viewHandler hands it to the adapter.
     */
    ArrayList<GiftHistoryInfo> appendGiftHistoryInfos = new ArrayList<GiftHistoryInfo>();
    /**
     * Staging list for the first load and pull-down refresh; viewHandler copies it over
     * giftHistoryInfos.
     */
    ArrayList<GiftHistoryInfo> refreshGiftHistoryInfos = new ArrayList<GiftHistoryInfo>();
    /**
     * Set in onStop and cleared in onResume; while set, response callbacks send no list messages
     * and only reset the pull state.
     */
    boolean isStop = false;
    private ImageButton titleBackButton;
    private TextView titleContentTextView;
    JDProgressBar loading;
    /**
     * Set in onDestroy so late network callbacks skip all view work; onResume clears it again.
     */
    boolean isDestroy = false;

    Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {
                // First load: swaps in the refreshed rows and attaches the adapter, which
                // getGiftHistoryAdapterInstance creates on first use.
                case INIT_VIEW_VALUE:
                    giftHistoryInfos.clear();
                    giftHistoryInfos.addAll(refreshGiftHistoryInfos);
                    giftHistoryListView.setAdapter(getGiftHistoryAdapterInstance());
                    break;
                // Next page: the adapter receives only the new rows; the refresh indicators are
                // closed and loading stays enabled.
                case UP_PULL_LOAD:
                    getGiftHistoryAdapterInstance().addItem(appendGiftHistoryInfos);
                    getGiftHistoryAdapterInstance().notifyDataSetChanged();
                    // 数据刷新完毕后，调用onPullDownRefreshComplete和onPullUpRefreshComplete方法
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();

                    // 设置是否有更多数据可以加载，设置为false后，不会再有上拉加载的动作
                    mPullListView.setHasMoreData(true);
                    break;
                // Pull-down refresh replaces every shown row; the adapter already exists here
                // because onResume's first load attaches it.
                case DOWN_PULL_LOAD:
                    giftHistoryInfos.clear();
                    giftHistoryInfos.addAll(refreshGiftHistoryInfos);
                    getGiftHistoryAdapterInstance().notifyDataSetChanged();
                    // 数据刷新完毕后，调用onPullDownRefreshComplete和onPullUpRefreshComplete方法
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();

                    // 设置是否有更多数据可以加载，设置为false后，不会再有上拉加载的动作
                    mPullListView.setHasMoreData(true);

                    break;
                // Sent after a failed request or an empty page; it turns off further automatic
                // loading until a later success sets it back to true.
                case ERROR_NOTICE:
                    //没有数据了
                    // 设置是否有更多数据可以加载，设置为false后，不会再有上拉加载的动作
                    mPullListView.setHasMoreData(false);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_staff_gift_history_fragment);
        initViews();
        initViewsData();
        setListeners();
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        super.onDestroy();

        // Drops any pending spinner runnables and list messages so none of them run against views
        // of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        viewHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        isDestroy = false;
        // Every return to the screen reloads from offset 0 and shows the spinner, so the list is
        // rebuilt even after coming back from another screen.
        loadGiftHistoryInfos(0, INIT_VIEW_VALUE, REQUEST_INIT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        isStop = true;
        super.onStop();
    }

    private void setListeners() {
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewsData() {
        titleContentTextView.setText("获赠记录");
    }


    /**
     * 初始化视图函数
     */
    protected void initViews() {
        // Loading comes from scrolling to the bottom, not from a pull-up gesture; that scroll load
        // calls onPullUpToRefresh.
        mPullListView = (PullToRefreshListView) findViewById(R.id.gift_history_list);
        titleBackButton = (ImageButton) findViewById(R.id.button_common_title_back);
        titleContentTextView = (TextView) findViewById(R.id.text_view_common_title_content);
        // 关闭上拉加载
        mPullListView.setPullLoadEnabled(false);
        // 打开滚动到底自动加载
        mPullListView.setScrollLoadEnabled(true);
        giftHistoryListView = mPullListView.getRefreshableView();
        loading = (JDProgressBar) findViewById(R.id.loading);

        // 设置PullRefreshListView下拉刷新和上拉加载时的监听
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at offset 0.
                loadGiftHistoryInfos(0, DOWN_PULL_LOAD, REQUEST_REFRESH);
                onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_GIFT_HISTORY_SLIDE, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the number of rows already shown; with 20 rows on screen the
                // request sends listSize=20 and pageSize=20, asking for rows 20 to 39.
                loadGiftHistoryInfos(giftHistoryListViewAdapter == null ? 0 : giftHistoryListViewAdapter.getCount(), UP_PULL_LOAD, REQUEST_LOAD);
                onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_GIFT_HISTORY_SLIDE, "");
            }
        });
    }

    /**
     * Entry point for every load. With no network, or if the check throws, it only closes the
     * refresh indicators so the list does not stay in its loading state, and it sends no request.
     */
    final void loadGiftHistoryInfos(final int listSize, final int pullStatus, final int requestType) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(CONNECTIVITY_SERVICE);
            if (!NetUtils.isNetworkAvailable(connectivityManager)) {
                resetLoad();
                return;
            }
        } catch (Exception e) {
            resetLoad();
            return;
        }
        // The request runs on the async pool; all later work happens in the listener built by
        // onLoadGiftHistoryHttpSetting.
        getHttpGroupaAsynPool().add(onLoadGiftHistoryHttpSetting(listSize, pullStatus, requestType));
    }

    /**
     * Builds the GET request and its listener; returns null if the JSON body cannot be built or
     * encoded.
     */
    private HttpSetting onLoadGiftHistoryHttpSetting(final int listSize, final int pullStatus, final int requestType) {
        HttpSetting httpSettingGiftHistory = null;

        StringBuffer giftHistoryUrl = new StringBuffer();



        String url;
        JSONObject object = new JSONObject();
        try {
            object.put("staffId", Constants.STAFF_ERP);
            object.put("sessionId", Constants.SESSION_ID);
            object.put("userPin", Constants.USER_PIN);
            object.put("orderId", Constants.ORDER_ID);

            // The token is an MD5 of the staff, user and order identifiers followed by a fixed
            // suffix, sent with an "android-" prefix.
            String tokenBefore = Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "TOKEN_SALT_PLACEHOLDER";
            String token = MD5Util.tokenCreator(tokenBefore);
            object.put("token", "android-" + token);
            object.put("listSize", listSize);
            object.put("pageSize", GIFT_HISTORY_LIST_SIZE);

            if (Log.D) Log.d(TAG, "listSize=" + listSize);
            // The whole JSON object is URL-encoded as UTF-8 and sent as the single body query
            // parameter.
            url = URLEncoder.encode(object.toString(), "UTF-8");
        } catch (JSONException e) {
            return httpSettingGiftHistory;
        } catch (UnsupportedEncodingException e) {
            return httpSettingGiftHistory;
        }
        giftHistoryUrl.append("https://service.example/small/getGiftHistoryList?body=").append(url);
        if (Log.D) Log.d(TAG, "giftHistoryUrl built");
        httpSettingGiftHistory = new HttpSetting();
        // 设置请求的url
        httpSettingGiftHistory.setUrl(giftHistoryUrl.toString());

        httpSettingGiftHistory.setEffect(0);
        httpSettingGiftHistory.setType(1000);
// 设置请求方式（GET）
        httpSettingGiftHistory.setPost(false);
        httpSettingGiftHistory.setAlertErrorDialogType(2);


        httpSettingGiftHistory.setReadTimeout(Constants.SET_TIME_OUT);
        httpSettingGiftHistory.setConnectTimeout(Constants.SET_TIME_OUT);

        // Only one attempt; a failure goes straight to onError.
        httpSettingGiftHistory.setAttempts(1);
        httpSettingGiftHistory.setListener(new HttpGroup.OnAllListener() {

            @Override
            public void onStart() {
                // Only the first load shows the full-screen spinner; refresh and scroll loads rely
                // on the list's own indicators.
                if (!isDestroy && requestType == REQUEST_INIT)
                    handler.post(new Runnable() {
                        public void run() {
                            loading.setVisibility(View.VISIBLE);
                        }
                    });
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(HttpError error) {
                // Closes the pull indicators first, even when the activity is gone, because
                // resetLoad only posts to viewHandler.
                resetLoad();
                android.util.Log.v("GiftHistory", "error = " + error.getMessage());
                if (!isDestroy) {
                    handler.post(new Runnable() {
                        public void run() {
                            loading.setVisibility(View.GONE);
                        }
                    });
                    ToastUtils.shortToast(GiftHistoryActivity.this.getActivity(), "网络异常");
                    Message msg = new Message();
                    msg.what = ERROR_NOTICE;
                    // The ERROR_NOTICE message is skipped while the activity is finishing or
                    // stopped, so automatic loading stays enabled in that case.
                    if (!getActivity().isFinishing() && !isStop) {
                        viewHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                /**
                 * 请求成功结束后会回调此方法
                 */
                android.util.Log.v("GiftHistory", "httpResponse = " + (httpResponse.getJSONObject() == null ? 0 : httpResponse.getJSONObject().toString().length()));
                // Nothing below runs after onDestroy, and every failure branch resets the
                // indicators and shows the same network-error toast.
                JSONObject jsonObject = httpResponse.getJSONObject();
                if (!isDestroy) {
                    handler.post(new Runnable() {
                        public void run() {
                            loading.setVisibility(View.GONE);
                        }
                    });
                    if (jsonObject == null) {
                        resetLoad();
                        ToastUtils.shortToast(GiftHistoryActivity.this.getActivity(), "网络异常");
                        return;
                    }
                    // A missing msgCode becomes -1, so only an explicit 0 counts as success.
                    int code = -1;
                    if (JSONHelper.getIntOrNull(jsonObject, "msgCode") == null) {
                        code = -1;
                    } else {
                        code = JSONHelper.getIntOrNull(jsonObject, "msgCode");
                    }
                    if (Log.D) {
                        Log.d(TAG, "code=" + code);
                    }
                    if (code != 0) {
                        resetLoad();
                        ToastUtils.shortToast(GiftHistoryActivity.this.getActivity(), "网络异常");
                    } else {
                        try {

                            JSONArray giftHistoryArray = jsonObject.getJSONArray("data");
                            if (giftHistoryArray != null) {
                                if (Log.D) {
                                    Log.d(TAG, "jsonObject.toString():data=" + giftHistoryArray.toString());
                                }
                                // Entries that parse as null are skipped below, so a page can add
                                // fewer rows than the array holds.
                                GiftHistoryInfo[] giftHistorys = JSONHelper.parseArray(giftHistoryArray, GiftHistoryInfo.class);


                                // The shown list changes only on the main thread, in viewHandler.
                                if (requestType == REQUEST_LOAD) {
                                    // Only the staging list for this request kind is cleared, so a
                                    // refresh and a scroll load do not overwrite each other's
                                    // staged rows.
                                    appendGiftHistoryInfos.clear();
                                } else {
                                    refreshGiftHistoryInfos.clear();
                                }
                                if (giftHistorys.length > 0) {
                                    for (GiftHistoryInfo giftHistoryInfo : giftHistorys) {

                                        if (giftHistoryInfo != null) {
                                            if (requestType == REQUEST_LOAD)
                                                appendGiftHistoryInfos.add(giftHistoryInfo);
                                            else
                                                refreshGiftHistoryInfos.add(giftHistoryInfo);
                                        }
                                    }
                                    Message msg = new Message();
                                    msg.what = pullStatus;
                                    Bundle mBundle = new Bundle();
                                    // The list also goes into the bundle, but viewHandler reads
                                    // the staging fields directly.
                                    mBundle.putParcelableArrayList("giftHistoryInfos", requestType == REQUEST_LOAD ? appendGiftHistoryInfos : refreshGiftHistoryInfos);
                                    msg.setData(mBundle);

                                    // When the activity is stopped or finishing the rows stay
                                    // staged and unshown; the next onResume reloads from offset 0
                                    // anyway.
                                    if (!getActivity().isFinishing() && !isStop)
                                        viewHandler.sendMessage(msg);
                                    else
                                        resetLoad();
                                } else {
                                    // An empty page ends automatic loading through ERROR_NOTICE;
                                    // for a scroll load the rows already shown stay as they are.
                                    ToastUtils.shortToast(GiftHistoryActivity.this.getActivity(), "没有更多的获赠记录了");
                                    Message msg = new Message();
                                    msg.what = ERROR_NOTICE;
                                    if (!getActivity().isFinishing() && !isStop) {
                                        // a first page or refresh with no records empties the list
                                        if (requestType != REQUEST_LOAD)
                                            viewHandler.sendEmptyMessage(pullStatus);
                                        viewHandler.sendMessage(msg);
                                    } else
                                        resetLoad();
                                }
                            } else {
                                resetLoad();
                                ToastUtils.shortToast(GiftHistoryActivity.this.getActivity(), "网络异常");
                            }
                        } catch (Exception e) {
                            resetLoad();
                            ToastUtils.shortToast(GiftHistoryActivity.this.getActivity(), "网络异常");
                        }
                    }
                }
            }

        });

        return httpSettingGiftHistory;
    }

    /**
     * Closes both pull indicators; the adapter and the list contents are left unchanged.
     */
    final void resetLoad() {
        // 数据刷新完毕后，调用onPullDownRefreshComplete和onPullUpRefreshComplete方法
        // posted, since the network callbacks call this off the main thread
        viewHandler.post(new Runnable() {
            public void run() {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }


    /**
     * Lazily creates the adapter over giftHistoryInfos; it is created only once, so later changes
     * reach it through notifyDataSetChanged.
     */
    final GiftHistoryListViewAdapter getGiftHistoryAdapterInstance() {
        if (giftHistoryListViewAdapter == null) {
            giftHistoryListViewAdapter = new GiftHistoryListViewAdapter(getActivity(), giftHistoryInfos);
        }
        return giftHistoryListViewAdapter;
    }

    /**
     * Returns the activity itself, used wherever the code needs a Context or isFinishing.
     */
    final Activity getActivity() {
        return this;
    }

    /**
     * JDMta统计点击事件
     */
    final void onClickJDMDataEvent(final String eventId, final String label) {
        // Sends the event with an empty upload key.
        onClickJDMDataEvent(eventId, label, "");
    }

    /**
     * MTA --设置点击事件
     * @param eventId
     * @param label
     * @param upLoadKeyID 作为mta后台参数
     */
    private void onClickJDMDataEvent(final String eventId, final String label, final String upLoadKeyID) {
        try {
            // Records an onClick event tagged with this class's name; any exception is swallowed
            // so analytics cannot break the refresh or load flow that calls it.
            JDMtaUtils.sendCommonData(getActivity(), eventId, label, "onClick", CLASS_NAME_GIFTHISTORYFRAGMENT, "", upLoadKeyID, "");
        } catch (Exception e) {

        }
    }
}
