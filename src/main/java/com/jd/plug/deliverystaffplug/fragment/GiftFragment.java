/*
 * Shows a horizontal strip of gifts fetched from the staff service, with the number of gifts
 * already received, and lets the user send one. On resume, initData requests the list. Its
 * listener fills the static giftInfos and giftCount, sorts them by giftIndex and posts
 * INIT_VIEW_VALUE to viewHandler, which binds the adapter and the count views. Tapping a gift logs
 * an analytics event, asks for confirmation when it costs 京豆, then calls sendGiftHttpRequest; a
 * successful reply posts SEND_GIFT to sendGiftHandler, which shows a custom toast and raises the
 * displayed count. The static fields outlive single instances, so onStop and onDestroy reset
 * isFirst and onDestroy clears the list, while isDestroy and isStop keep late replies from
 * touching the screen.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.GiftInfo;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ThritySixUtil;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;
import com.jd.plug.deliverystaffplug.view.HorizontalListViewAdapter;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.ShowTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the horizontal gift list reports taps to onItemClick.
 */
public class GiftFragment extends MyFragment implements AdapterView.OnItemClickListener {

    private final static String TAG = "GiftFragment";

    public GiftFragment() {
    }

    /**
     * 礼物数量
     */
    private TextView giftCountValue, giftCountText, giftCountUnit;
    private LinearLayout giftHistoryClickLayout, giftTitleLayout;
    private HorizontalListView giftListView;
    private HorizontalListViewAdapter giftListViewAdapter;
    /**
     * Static, so the fetched list is shared by every GiftFragment instance and lives until
     * onDestroy clears it; the adapter is built over this same list.
     */
    private static ArrayList<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
    /**
     * Kept as a decimal string so it can go straight into the count TextView; it becomes "0" when
     * the reply lacks giftCount.
     */
    private static String giftCount = "0";
    private View allView;
    /**
     * Both message ids are 0 but never clash, because SEND_GIFT goes only to sendGiftHandler and
     * INIT_VIEW_VALUE only to viewHandler.
     */
    private static final int SEND_GIFT = 0;
    private static final int INIT_VIEW_VALUE = 0;
    /**
     * Set in onDestroy; both HTTP listeners return early once it is true, so late replies do not
     * touch a destroyed fragment.
     */
    private boolean isDestroy = false;
    /**
     * True between onStop and the next onResume; messages to the handlers are skipped while it is
     * set.
     */
    private boolean isStop = false;
    /**
     * Static flag that onResume uses to choose between a fresh fetch and a redraw from the cached
     * static data; onStop and onDestroy set it back to true.
     */
    private static boolean isFirst = true;

    @Override
    public void onStart() {
        Log.e(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        isStop = false;
        // A true isFirst fetches the list; otherwise the views are redrawn from giftInfos and
        // giftCount without a request.
        if (isFirst) {
            Log.e(TAG, "isFirst====>" + isFirst);
            initData();
        } else {
            Log.e(TAG, "isFirst else====>" + isFirst);
            // The message carries no data; viewHandler reads the static fields itself.
            Message initViewMessage = new Message();
            initViewMessage.what = INIT_VIEW_VALUE;
            if (!getActivity().isFinishing() && !isStop) {
                viewHandler.sendMessage(initViewMessage);
            }
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop");
        isStop = true;
        // Resetting it here makes the next onResume request the list again.
        isFirst = true;
        super.onStop();
    }

    @Override
    protected int setViewResId() {
        // Layout resource handed to MyFragment for this fragment's view.
        return R.layout.delivery_staff_gift_fragment;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "viewCreated");
    }

    @Override
    protected void initViews(View view) {
        Log.e(TAG, "initViews");
        allView = view;
        giftListView = (HorizontalListView) allView
                .findViewById(R.id.horizon_listview);
        giftCountValue = (TextView) allView.findViewById(R.id.gift_count_value);
        giftCountText = (TextView) allView.findViewById(R.id.gift_count_text);
        giftCountUnit = (TextView) allView.findViewById(R.id.gift_count_unit);
        giftHistoryClickLayout = (LinearLayout) allView
                .findViewById(R.id.gift_history_click_layout);
        giftTitleLayout = (LinearLayout) allView.findViewById(R.id.gift_title);
        LinearLayout layout = (LinearLayout) allView
                .findViewById(R.id.service_vote);
        // Taps on list items go to onItemClick.
        giftListView.setOnItemClickListener(GiftFragment.this);
        giftTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history only when the shown count is above zero, so "3" opens it and
                // "0" does nothing.
                if (Integer.parseInt(giftCountValue.getText().toString()) > 0) {
                    MallHelper.getMallCoreAbler().onJMAEvent(getActivity(), "JD_StaffHome_GiftHistory", "");
                    GiftHistoryFragment giftHistoryFragment = new GiftHistoryFragment();
                    // Uses the parent fragment's manager, so this fragment must be nested in
                    // another fragment; the history replaces the content of android.R.id.primary,
                    // and the back stack entry lets Back return here.
                    FragmentManager giftHistoryManager = GiftFragment.this.getParentFragment().getFragmentManager();
                    FragmentTransaction transaction = giftHistoryManager.beginTransaction();
                    transaction.replace(android.R.id.primary, giftHistoryFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }

    /**
     * 获取礼物列表
     */
    private void initData() {
        // The path segments come in this order: STAFF_ERP, SESSION_ID, then USER_PIN passed
        // through ThritySixUtil.enUnicode.
        StringBuffer giftUrl = new StringBuffer();
        giftUrl.append("https://staff-service.example/delivery/").append("getGiftList/").append(Constants.STAFF_ERP)
                .append("/")
                .append(Constants.SESSION_ID).append("/")
                .append(ThritySixUtil.enUnicode(Constants.USER_PIN));
        PlugHttpSetting httpSetting = new PlugHttpSetting();
        httpSetting.setUrl(giftUrl.toString());
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setiMyActivity(getActivity());
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        // Only onEnd acts on the reply, and both onEnd and onError return at once after onDestroy.
        httpSetting.setHttpListener(new PlugHttpListener() {
            @Override
            public void onStart() {
                // Get Gift List start

            }

            @Override
            public void onError(PlugHttpError error) {
                // Get Gift List error
                if (isDestroy) {
                    return;
                }

            }

            @Override
            public void onEnd(JSONObject jsonObjectProxy) {
                // 处理返回信息
                // Get Gift List end
                if (isDestroy) {
                    return;
                }
                // A null reply is reported as a network error.
                if (jsonObjectProxy == null) {
                    ShowTools.toastInUIThread("网络异常");
                    return;
                }
                int code = 0;
                // A missing code becomes -1, so it fails the check below like any nonzero server
                // code.
                if (null == JSONHelper
                        .getIntOrNull(jsonObjectProxy, "code")) {
                    code = -1;
                } else {
                    code = JSONHelper
                            .getIntOrNull(jsonObjectProxy, "code");
                }
                Log.i(TAG, "code=" + code);
                if (code != 0) {
                    ShowTools.toastInUIThread("网络异常");
                    return;
                }
                try {
                    JSONObject jsonObject = jsonObjectProxy
                            .getJSONObject("data");
                    if (jsonObject != null) {
                        Log.i(TAG, "jsonObject.toString():data="
                                + jsonObject.toString());
                        // A missing giftCount yields "0", and {"giftCount":7} yields "7"; the
                        // count is stored even if the list below turns out empty.
                        giftCount = String
                                .valueOf(JSONHelper.getIntOrNull(jsonObject, "giftCount") == null ? 0
                                        : JSONHelper.getIntOrNull(jsonObject,
                                        "giftCount").intValue());

                        // getJSONArray throws when giftInfo is absent or not an array, and the
                        // catch below turns that into the network-error toast.
                        JSONArray giftInfosJsonArray = jsonObject
                                .getJSONArray("giftInfo");
                        GiftInfo[] giftInfosArray = JSONHelper
                                .parseArray(
                                        giftInfosJsonArray,
                                        GiftInfo.class);
                        // Clearing before the refill makes a second fetch replace the list rather
                        // than append to it; null elements from parsing are dropped.
                        giftInfos.clear();// 清除数据
                        // An empty array leaves giftInfos empty, shows the empty-list toast and
                        // sends no view update.
                        if (giftInfosArray.length > 0) {
                            GiftInfo giftInfo;
                            for (int i = 0, len = giftInfosArray.length; i < len; i++) {
                                giftInfo = giftInfosArray[i];
                                if (giftInfo != null) {
                                    giftInfos.add(giftInfo);
                                }
                            }
                            // 按giftInfo中的giftIndex的升序排序
                            Collections.sort(giftInfos, sortByIndex);
                            Message initViewMessage = new Message();
                            initViewMessage.what = INIT_VIEW_VALUE;
                            Bundle bundle = new Bundle();
                            bundle.putString("giftCount", giftCount);
                            bundle.putParcelableArrayList("giftInfos",
                                    giftInfos);
                            initViewMessage.setData(bundle);
                            // Posted only while the activity is not finishing and the fragment is
                            // not stopped; otherwise the reply is dropped until a later onResume
                            // fetches again.
                            if (!getActivity().isFinishing() && !isStop) {
                                viewHandler.sendMessage(initViewMessage);
                            }
                        } else {
                            ShowTools.toastInUIThread("赠送礼物列表为空");
                        }
                    } else {
                        ShowTools.toastInUIThread("网络异常");
                    }
                } catch (Exception e) {
                    ShowTools.toastInUIThread("网络异常");
                    return;
                }
            }

            @Override
            public void onProgress(int progress, int max) {

            }
        });
        // Starts the request; the result arrives through the listener above.
        MallHelper.getMallCoreAbler().request(httpSetting);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment; every redraw of the list goes through here.
     */
    private Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_VIEW_VALUE: {
                    // Builds a new adapter over the static giftInfos each time, so the strip shows
                    // whatever the last fetch left there.
                    giftListViewAdapter = new HorizontalListViewAdapter(
                            getActivity(), giftInfos);
                    giftListView.setAdapter(giftListViewAdapter);
                    // A count of 0 hides the number and the unit and shows the none-gift text; any
                    // other count shows them with the count text, so "5" displays 5.
                    if (Integer.parseInt(giftCount) == 0) {
                        giftCountText.setText(plugRes.getResources()
                                .getString(R.string.none_gift_text));
                        giftCountUnit.setVisibility(View.GONE);
                        giftCountValue.setVisibility(View.GONE);
                    } else {
                        giftCountUnit.setVisibility(View.VISIBLE);
                        giftCountValue.setVisibility(View.VISIBLE);
                        giftCountText.setText(plugRes.getResources().getString(
                                R.string.gift_count_text));
                        giftCountValue.setText(giftCount);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Guards against a position past the end of the list, such as after giftInfos was cleared.
        if (giftInfos != null && position < giftInfos.size()) {
            final GiftInfo sendGiftInfo = giftInfos.get(position);
            // The analytics payload holds the gift id and STAFF_ERP and is sent before any
            // confirmation, so cancelled sends are logged too.
            Map<String, String> giftMap = new HashMap<String, String>();
            giftMap.put("GiftID", String.valueOf(sendGiftInfo.getGiftId()));
            giftMap.put("StaffID", Constants.STAFF_ERP);
            Log.i(TAG, "埋点数据==" + giftMap.toString());
            MallHelper.getMallCoreAbler().onJMAEvent(getActivity(), "JD_StaffHome_Gift", giftMap);
            // Gifts priced above zero cost 京豆 and need confirmation; gifts priced at 0 or below
            // are sent at once.
            if (sendGiftInfo.getPrice() > 0) {// 收费
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                // The message names the gift and its price in bold through Html.fromHtml.
                builder.setMessage(Html.fromHtml("送出<b>"
                        + sendGiftInfo.getGiftName()
                        + "</b>（虚拟）需消耗<b>"
                        + sendGiftInfo.getPrice()
                        + "</b>京豆,该京豆会转给配送员作为奖励！"));
                // Only the confirm button triggers the request.
                builder.setPositiveButton("确定",
                        new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 发送请求。
                                sendGiftHttpRequest(sendGiftInfo);
                            }
                        });
                builder.setNegativeButton("取消",
                        new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                builder.create().dismiss();
                            }
                        });
                builder.show();
            } else {// 不收费
                sendGiftHttpRequest(sendGiftInfo);
            }
        }
    }

    /**
     * Records a sent gift with every value as a path segment, in the order STAFF_ERP, price,
     * USER_PIN, gift name, gift id, ORDER_ID, SESSION_ID; the pin, the name and the order id pass
     * through ThritySixUtil.enUnicode.
     */
    private void sendGiftHttpRequest(final GiftInfo sendGiftInfo) {
        StringBuffer sendGiftUrl = new StringBuffer();
        sendGiftUrl.append("https://staff-service.example/delivery/").append("setGiftRecord/").append(Constants.STAFF_ERP)
                .append("/")
                .append(sendGiftInfo.getPrice()).append("/")
                .append(ThritySixUtil.enUnicode(Constants.USER_PIN))
                .append("/")
                .append(ThritySixUtil.enUnicode(sendGiftInfo.getGiftName())).append("/")
                .append(sendGiftInfo.getGiftId()).append("/")
                .append(ThritySixUtil.enUnicode(Constants.ORDER_ID)).append("/")
                .append(Constants.SESSION_ID);
        PlugHttpSetting httpSetting = new PlugHttpSetting();
        httpSetting.setUrl(sendGiftUrl.toString());
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setiMyActivity(getActivity());
        // Same settings as the request in initData, except that the read timeout uses
        // GIFT_TIME_OUT.
        httpSetting.setReadTimeout(Constants.GIFT_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setHttpListener(new PlugHttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(PlugHttpError error) {
                if (isDestroy) {
                    return;
                }

            }

            @Override
            public void onEnd(JSONObject jsonObjectProxy) {
                // 处理返回信息
                if (isDestroy) {
                    return;
                }
                if (jsonObjectProxy == null) {
                    ShowTools.toastInUIThread("网络异常");
                } else {
                    int code = 0;
                    // As in initData, a missing code becomes -1, and any nonzero code shows the
                    // network-error toast.
                    if (null == JSONHelper.getIntOrNull(jsonObjectProxy,
                            "code")) {
                        code = -1;
                    } else {
                        code = JSONHelper.getIntOrNull(jsonObjectProxy,
                                "code");
                    }
                    Log.i(TAG, "code=" + code);
                    if (code != 0) {
                        ShowTools.toastInUIThread("网络异常");
                    } else {
                        boolean success = false;
                        try {
                            JSONObject jsonObject = jsonObjectProxy
                                    .getJSONObject("data");
                            Log.i(TAG, "jsonObject.toString():data="
                                    + jsonObject.toString());
                            // A missing or null success field counts as failure.
                            if (!jsonObject.isNull("success")) {
                                success = jsonObject.getBoolean("success");
                            } else {
                                success = false;
                            }
                            if (success) {
                                Log.i(TAG,
                                        "==========>sendGiftHttpRequest======>success"
                                                + success);
                                // The gift travels in the bundle as a Parcelable, so the handler
                                // can build its toast from it.
                                Message giftMessage = new Message();
                                Bundle bundle = new Bundle();
                                giftMessage.what = SEND_GIFT;
                                bundle.putParcelable("sendGiftInfo", sendGiftInfo);
                                giftMessage.setData(bundle);
                                if (!getActivity().isFinishing() && !isStop) {
                                    sendGiftHandler.sendMessage(giftMessage);
                                }
                            } else {
                                Log.i(TAG,
                                        "==========>sendGiftHttpRequest======>error"
                                                + success);
                                // Uses the server's message when present, otherwise the generic
                                // network-error text.
                                final String message;
                                if (null == JSONHelper.getStringOrNull(
                                        jsonObject, "message")) {
                                    message = "网络异常";
                                } else {
                                    message = JSONHelper.getStringOrNull(
                                            jsonObject, "message");
                                }
                                if (!getActivity().isFinishing() && !isStop) {
                                    // Posted through sendGiftHandler so the Toast is made on that
                                    // handler's Looper thread, under the same finishing and stop
                                    // check.
                                    sendGiftHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(),
                                                    message,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a missing data object, ends in the
                            // network-error toast.
                            ShowTools.toastInUIThread("网络异常");
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, int max) {
            }
        });
        MallHelper.getMallCoreAbler().request(httpSetting);
    }

    /**
     * Handles only SEND_GIFT, on the Looper of the thread that constructs the fragment.
     */
    private Handler sendGiftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_GIFT: {
                    final String dialogText;
                    GiftInfo sendGiftInfo = msg.getData()
                            .getParcelable("sendGiftInfo");
                    Log.i(TAG, "bundle gift info:" + sendGiftInfo.getImage()
                            + "@@" + sendGiftInfo.getGiftId() + "@@"
                            + sendGiftInfo.getGiftIndex() + "@@"
                            + sendGiftInfo.getGiftName() + "@@"
                            + sendGiftInfo.getPrice());
                    // Paid gifts mention the 京豆 amount in the thank-you text; free ones mention
                    // only the gift name.
                    if (sendGiftInfo.getPrice() > 0) {
                        dialogText = "配送员收到你送的" + "<b>"
                                + sendGiftInfo.getGiftName() + "</b>" + "（虚拟）"
                                + "和" + "<b>" + sendGiftInfo.getPrice() + "</b>"
                                + "京豆，太感动了！";
                    } else {
                        dialogText = "配送员收到你送的" + "<b>"
                                + sendGiftInfo.getGiftName() + "</b>"
                                + "（虚拟）" + "啦，太贴心了！";
                    }
                    Toast sendSuccessToast = new Toast(getActivity());
                    // A custom toast view, inflated through plugRes, carries the HTML-formatted
                    // text.
                    View toastView = plugRes.inflate(
                            getActivity(), R.layout.gift_toast_layout, null,
                            true);
                    TextView toastText = (TextView) toastView
                            .findViewById(R.id.toast_text);
                    toastText.setText(Html.fromHtml(dialogText));
                    sendSuccessToast.setView(toastView);
                    sendSuccessToast.show();
                    // Raises the displayed count, so "4" becomes "5"; the static giftCount itself
                    // is not changed.
                    int originCountValue = Integer
                            .parseInt(giftCountValue.getText().toString());
                    originCountValue++;
                    giftCountValue.setText(String.valueOf(originCountValue));
                    // Shown even if they were hidden for a zero count, so the first gift switches
                    // the header away from the none-gift text.
                    giftCountUnit.setVisibility(View.VISIBLE);
                    giftCountValue.setVisibility(View.VISIBLE);
                    giftCountText.setText(plugRes.getResources().getString(
                            R.string.gift_count_text));
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 创建一个排序对象
    Comparator<GiftInfo> sortByIndex = new Comparator<GiftInfo>() {
        // Orders gifts by ascending giftIndex through subtraction: indexes 3 and 5 give -2, so 3
        // comes first, and equal indexes give 0.
        @Override
        public int compare(GiftInfo lhs, GiftInfo rhs) {
            return lhs.getGiftIndex() - rhs.getGiftIndex();
        }
    };

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Marks the fragment dead for pending HTTP listeners and resets the shared static state:
        // isFirst so the next instance fetches, and the list so no old gifts remain.
        isDestroy = true;
        isFirst = true;
        giftInfos.clear();
        super.onDestroy();
    }
}
