/*
 * Main screen for one order's courier. It reads the order id, user pin and staff number into
 * Constants and lays out the title bar, content sections and evaluation submit button. On each
 * resume it queues the order status and label list requests through getHttpGroupaAsynPool.
 * OrderStatusListener fills orderDetail and isPublish and sets isHttpOverOrder, which the entry
 * tap waits on before navigating. LabelListListener fills the per-star lists and toggles the
 * submit button. View updates from callbacks go through post, which drops work once the activity
 * is finishing or stopped.
 */
package com.jd.deliverystaff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.EvaluateLabel;
import com.jd.plug.deliverystaffplug.model.OrderDetail;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.view.AppraisePopupWindow;
import com.jd.plug.deliverystaffplug.view.JDProgressBar;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.auraSetting.AuraGlobalSetting;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.login.SafetyManager;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpGroupAdapter;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.jingdong.jdsdk.utils.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主页面
 */
public class MainActivity extends BaseActivity {
    /**
     * Log tag; the listener classes log under the same literal.
     */
    private static final String TAG = "MainFragment";
    /**
     * Class names passed as the page and target fields of click analytics events.
     */
    private static final String CLASS_NAME_MAINFRAGMENT = MainActivity.class.getName();
    final static String CLASS_NAME_SERVICEVOTEFAGEMENT = ServiceVoteActivity.class.getName();

    /**
     * Static, so it outlives a single instance. getData clears it on the first load and onDestroy
     * sets it back to true. It decides whether the order request is deferred through InitRunnable.
     */
    private static boolean isFirst = true;
    /**
     * Appended to the staff, pin and order values before hashing, to form the label list token.
     */
    public static final String DES_KEY = "<DES_KEY>";

    /**
     * Filled from resources in initViews and shown by LabelListListener.onError. It stays empty
     * until initViews runs.
     */
    static String ERROR_REQUEST_NOTIFY_MESSAGE = "";

    /**
     * Set in onStop and cleared in onResume; while it is true, post discards runnables.
     */
    private boolean isStop = false;
    private LayoutInflater inflater;
    public JDProgressBar loading;
    Resources plugRes;

    private ImageView titleBackButton;
    ImageView titleRightButton;

    /**
     * 礼物
     */
    private View giftLayout;
    /**
     * 商品推荐
     */
    private View recommendLayout;
    /**
     * 广告
     */
    private View bannerLayout;

    /**
     * Copies the submit button's visibility each time a content section is shown or hidden.
     */
    View mDeliveryReplaceView;
    /**
     * 评价发布
     */
    Button mDeliveryEvaluateSubmiBtn;
    /**
     * 评价界面
     */
    AppraisePopupWindow appraisePopupWindow;

    LinearLayout layoutMainContainer;

    /**
     * Time of the last entry tap in milliseconds. EntryClickListener uses it to drop taps less
     * than one second apart.
     */
    long clicktime;
    /**
     * Time of the last navigation started by NavigateRunnable. It blocks a second start within one
     * second.
     */
    long clickPostTime;

    /**
     * True once the order status request has ended, whether by success, parse failure or error.
     * OrderStatusListener.onStart resets it, and NavigateRunnable navigates only while it is true.
     */
    boolean isHttpOverOrder;

    /**
     * Filled by OrderStatusListener and passed as a Parcelable extra to ServiceVoteActivity.
     */
    OrderDetail orderDetail = new OrderDetail();

    /**
     * 0:未发布 1:发布
     */
    int isPublish = -1;

    /**
     * Set in onDestroy so that late order status callbacks leave the activity's fields alone.
     */
    boolean isDestroy = false;

    /**
     * Created while the activity is constructed, so it runs on the main looper. It carries all
     * deferred UI work and is also handed to AppraisePopupWindow.
     */
    Handler mHandler = new Handler();

    private View.OnClickListener entryLayoutListener = new EntryClickListener(this);

    /**
     * Read by NavigateRunnable to decide whether the order status response has arrived.
     */
    final boolean isAllHttpFinished() {
        return isHttpOverOrder;
    }

    private void setAllFinished(boolean finished) {
        isHttpOverOrder = finished;
    }

    /**
     * Removing r first means posting the same instance again runs it once instead of queuing a
     * duplicate. A finishing or stopped activity gets nothing.
     */
    public void post(Runnable r) {
        if (!getActivity().isFinishing() && !isStop) {
            mHandler.removeCallbacks(r);
            mHandler.post(r);
        }
    }

    final Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // plugRes must be set before initViews, because initViews reads the network error string
        // from it.
        plugRes = getResources();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.delivery_staff_main_fragment);
        loading = (JDProgressBar) findViewById(R.id.loading);
        initViews();

        // Fills the Constants that both request builders read, so it must run before onResume
        // queues any request.
        getUserParam();

        setPageId("OrderCenter_Courier");
    }

    /**
     * Shows the share button, empties the star lists and queues the label list request. It runs on
     * every resume.
     */
    private void initData() {
        titleRightButton.setVisibility(View.VISIBLE);
        initMap();
        // 添加network request
        getHttpGroupaAsynPool().add(getLabelListHttpSetting());
    }

    /**
     * Clears the five star lists and registers them under keys 1 to 5. The map always holds these
     * same five list objects, so a caller holding mListMap sees them emptied too.
     */
    final void initMap() {
        mStarOneList.clear();
        mStarTwoList.clear();
        mStarThreeList.clear();
        mStarFourList.clear();
        mStarFiveList.clear();

        mListMap.put(1, mStarOneList);
        mListMap.put(2, mStarTwoList);
        mListMap.put(3, mStarThreeList);
        mListMap.put(4, mStarFourList);
        mListMap.put(5, mStarFiveList);
    }

    /**
     * Inside the hosting environment, the order id, pin and staff number come from the launch
     * intent, with the pin URL-encoded as UTF-8. Otherwise fixed local values are used, and a
     * logged-in state with cookies is set up so requests carry the pin.
     */
    private void getUserParam() {
        // 是否是通过aura访问此页面
        if (AuraGlobalSetting.isInAuraEnvironment(this)) {
            Intent mIntent = getIntent();
            Constants.ORDER_ID = mIntent.getStringExtra("orderId");
            try {
                Constants.USER_PIN = URLEncoder.encode(mIntent.getStringExtra("userPin"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Constants.STAFF_ERP = mIntent.getStringExtra("staffNo");
            Log.d(TAG, "ORDER_ID-->" + Constants.ORDER_ID);
            Log.d(TAG, "USER_PIN-->" + Constants.USER_PIN);
            Log.d(TAG, "STAFF_ERP-->" + Constants.STAFF_ERP);
        } else {//test
            String testPin = null;
            try {
                testPin = URLEncoder.encode("test_user_pin", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // Cookies are saved first and then read back into both HTTP stacks, so later
                // requests include the pin cookie.
                SafetyManager.saveCookies("pin=" + testPin + "; wskey=;");
                HttpGroup.setCookies(SafetyManager.getCookies());
                //保存cookie
                HttpGroupAdapter.setCookies(SafetyManager.getCookies());
                JSONObject user = new JSONObject();
                user.put("pin", testPin);
                LoginUserBase.setUserState(1);
                LoginUserBase.setUserInfo(user);
                SharedPreferencesUtil.putBoolean("login", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Constants.ORDER_ID = "54242199586";

            Constants.USER_PIN = testPin;
            Constants.STAFF_ERP = "9420";
        }
    }

    private void getData() {
        // Cleared first so that navigation waits for this round's order status response.
        setAllFinished(false);
        // On the first load, or with no user pin, the order request goes through InitRunnable on
        // the handler. Otherwise it is queued directly and the share listener is attached straight
        // away.
        if (isFirst || TextUtils.isEmpty(Constants.USER_PIN)) {
            isFirst = false;
            Runnable task = new InitRunnable(this);
            mHandler.removeCallbacks(task);
            post(task);

        } else {
            httpRequestQueue();
            titleRightButton.setOnClickListener(shareClickListener);
        }
    }

    View.OnClickListener shareClickListener = new ShareClickListener(this);

    /**
     * Runs on every resume and replaces the previous listeners with new instances.
     */
    private void setListeners() {
        titleBackButton.setOnClickListener(new BackClickListener(this));
        mDeliveryEvaluateSubmiBtn.setOnClickListener(new EvaluateClickListener(this));
    }

    /**
     * 显示评价成功Toast
     *
     * @param message
     */
    final void showEvaluateCompleteToast(String message) {
        // Builds a custom toast from the gift toast layout and centers it, with the message in
        // that layout's text view.
        Toast toast = new Toast(this);
        View view = inflater.inflate(R.layout.delivery_gift_toast_view, null);
        TextView textViewToastText = (TextView) view.findViewById(R.id.text_view_toast_text);
        textViewToastText.setText(message);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Must run after setContentView. It also creates the evaluation popup on mHandler and hides
     * the gift section.
     */
    protected void initViews() {
        titleBackButton = (ImageView) findViewById(R.id.button_common_title_back);
        titleRightButton = (ImageView) findViewById(R.id.button_common_title_right);

        giftLayout = findViewById(R.id.fragment_gift_view_in_main);
        recommendLayout = findViewById(R.id.fragment_recommend_view_in_main);
        bannerLayout = findViewById(R.id.fragment_banner_view_in_main);
        mDeliveryReplaceView = findViewById(R.id.delivery_replace_view);
        mDeliveryEvaluateSubmiBtn = (Button) findViewById(R.id.delivery_evaluate_submit_btn);
        layoutMainContainer = (LinearLayout) findViewById(R.id.layout_main_container);
        // entryLayoutListener is a field initialized before onCreate, so it already exists here.
        findViewById(R.id.layout_entry_view_in_main).setOnClickListener(entryLayoutListener);

        ERROR_REQUEST_NOTIFY_MESSAGE = plugRes.getString(R.string.text_view_toast_net_error);
        appraisePopupWindow = new AppraisePopupWindow(this, mHandler);
        // 隐藏礼物ui
        displayGiftLayout(false);
    }

    /**
     * 显示礼物ui
     *
     * @param isShow
     */
    public void displayGiftLayout(boolean isShow) {
        if (isShow) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
        // The placeholder takes the submit button's visibility as it is at this call.
        mDeliveryReplaceView.setVisibility(mDeliveryEvaluateSubmiBtn.getVisibility());
    }

    /**
     * Same pattern as displayGiftLayout, for the recommendation section.
     */
    public void disPlayRecommendLayout(boolean isShow) {
        if (isShow) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        mDeliveryReplaceView.setVisibility(mDeliveryEvaluateSubmiBtn.getVisibility());
    }

    /**
     * Same pattern as displayGiftLayout, for the banner section.
     */
    public void disPlayBannerLayout(boolean isShow) {
        if (isShow) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        mDeliveryReplaceView.setVisibility(mDeliveryEvaluateSubmiBtn.getVisibility());
    }

    @Override
    public void onResume() {
        super.onResume();
        // isStop is cleared first because getData hands its task to post, which refuses work while
        // the activity is stopped.
        isStop = false;
        initData();
        setListeners();
        getData();
        // 添加network request
        getHttpGroupaAsynPool().add(onOrderStatusHttpSetting());
    }


    /**
     * Queues a new order status request; getData and InitRunnable call it.
     */
    final void httpRequestQueue() {
        getHttpGroupaAsynPool().add(onOrderStatusHttpSetting());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static isFirst makes the next instance defer its first order request
        // again. Marking the request finished means nothing is left waiting on it.
        isFirst = true;
        isDestroy = true;
        setAllFinished(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here on, post drops runnables until the next onResume.
        isStop = true;
    }

    /**
     * Builds a GET for newOrderInfo on the personal host, sending pin, order id and isPublish true
     * as JSON params. The response goes to a new OrderStatusListener.
     */
    private HttpSetting onOrderStatusHttpSetting() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setFunctionId("newOrderInfo");
        httpSetting.setEffect(0);
        httpSetting.setType(1000);
        httpSetting.putJsonParam("pin", Constants.USER_PIN);
        httpSetting.putJsonParam("orderId", Constants.ORDER_ID);
        httpSetting.setPost(false);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.putJsonParam("isPublish", true);
        httpSetting.setListener(new OrderStatusListener(this));
        return httpSetting;
    }

    /**
     * 评论标签，按星级分组
     */
    private List<EvaluateLabel> mStarOneList = new ArrayList<EvaluateLabel>();
    private List<EvaluateLabel> mStarTwoList = new ArrayList<EvaluateLabel>();
    private List<EvaluateLabel> mStarThreeList = new ArrayList<EvaluateLabel>();
    private List<EvaluateLabel> mStarFourList = new ArrayList<EvaluateLabel>();
    private List<EvaluateLabel> mStarFiveList = new ArrayList<EvaluateLabel>();
    /**
     * Keyed by star level 1 to 5. initMap and LabelListListener fill it, and it is handed to the
     * evaluation popup.
     */
    Map<Integer, List<EvaluateLabel>> mListMap = new HashMap<Integer, List<EvaluateLabel>>();

    /**
     * Builds the label list GET. The JSON body holds staff id, order id, session id and a token:
     * "android-" plus MD5Util.tokenCreator over the concatenated staff, pin, order and DES_KEY.
     * The body is URL-encoded into the body query parameter. Returns null if building the JSON or
     * encoding it fails.
     */
    final HttpSetting getLabelListHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer sbUrl = new StringBuffer();
        JSONObject jsobj = new JSONObject();
        String body = null;
        try {
            jsobj.put("staffId", Constants.STAFF_ERP);
            jsobj.put("orderId", Constants.ORDER_ID);
            jsobj.put("sessionId", Constants.SESSION_ID);
            jsobj.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + DES_KEY));
            if (Log.D) {
                Log.d(TAG, "getLabelListHttpSetting=>" + jsobj.toString());
            }
            // Encoding keeps the JSON braces, quotes and commas valid inside the query string.
            body = URLEncoder.encode(jsobj.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            return httpSetting;
        }
        sbUrl.append("https://api.vendor.example/small/getLabelList?body=").append(body);
        if (Log.D) {
            Log.d(TAG, "getLabelListHttpSetting=>" + sbUrl.toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(sbUrl.toString());
        httpSetting.setEffect(1);
        httpSetting.setPost(false);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new LabelListListener(this));
        return httpSetting;
    }

    /**
     * Callers pass View.VISIBLE or View.GONE. The update goes through post, so it is dropped while
     * the activity is stopped or finishing.
     */
    final void setSubmitBtnStatus(int status) {
        post(new MainContainerUpdater(this, status));
    }

    final void onClickJDMDataEvent(String pageName, String pin, String class_name) {
        // Analytics exceptions are caught and ignored, so a tracking failure does not break the
        // click that triggered it.
        try {
            JDMtaUtils.sendCommonData(getActivity(), pageName, pin, "onClick",
                    CLASS_NAME_MAINFRAGMENT, "", class_name, "");
        } catch (Exception e) {
        }
    }

    /**
     * Overload for events that have no target class; it sends an empty class name.
     */
    final void onClickJDMDataEvent(String pageName, String pin) {
        this.onClickJDMDataEvent(pageName, pin, "");
    }

}
