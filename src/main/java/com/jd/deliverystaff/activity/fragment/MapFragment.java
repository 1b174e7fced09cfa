/*
 * Shows the courier's position and the customer's position for the current order on a Tencent map,
 * with a distance label and a hurry-up button. Each onResume sends a showGps request and a
 * showRemind request. A valid showGps response posts UI work that centres the map, creates or
 * moves the two markers, and, when a GPS time is present, starts psyRunnable, which sends a
 * showGpsList request every 10 seconds. The remind state sets up the button, and while reminding
 * is not allowed hurryOrderHandler asks showRemind again after 10 minutes. onPause and onStop
 * remove the pending callbacks, and isStop makes post() drop UI work until the next onResume.
 */
package com.jd.deliverystaff.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.model.DeliveryMapInfo;
import com.jd.plug.deliverystaffplug.model.DeliveryPSYMapInfo;
import com.jd.plug.deliverystaffplug.model.MapRemind;
import com.jd.plug.deliverystaffplug.model.PsyStartIndex;
import com.jd.plug.deliverystaffplug.util.DisplayUtils;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jingdong.common.deeplinkhelper.DeepLinkMHelper;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.StringUtil;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送员地图详情
 */
public class MapFragment extends BaseFragment {
    static final String TAG = MapFragment.class.getSimpleName();
    /**
     * Sent as the page name with every analytics event in onClickJDMDataEvent.
     */
    private static final String CLASS_NAME_MAINFRAGMENT = MapFragment.class.getName();
    /** PSYMapActivity的参数：配送员轨迹、收货人位置 */
    public static final String INTENT_DELIVERYPSYMAPINFO = "deliveryPSYMapInfo";
    public static final String INTENT_DELIVERYMAPINFO = "deliveryMapInfo";
    MapView mMapView;
    View view;
    /**
     * Holds the last parsed showGps data; the posted drawing runnable reads this field when it
     * runs, so it draws whatever response was stored last.
     */
    DeliveryMapInfo mDeliveryMapInfo;
    /**
     * GPS time from the last showGps response, sent as "date" in each showGpsList request; polling
     * starts only when it is non-empty.
     */
    String date;
    /**
     * Held per instance; onResume clears it and onStop sets it, and while it is true post() drops
     * all UI work.
     */
    private boolean isStop = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; it carries both post() work
     * and the psyRunnable loop.
     */
    Handler mHandler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.delivery_staff_map_fragment, container, false);
        mMapView = (MapView) view.findViewById(R.id.mapview);
        // The MapView gets each lifecycle call forwarded from the matching fragment method:
        // onCreate here, then onResume, onPause, onStop and onDestroyView.
        mMapView.onCreate(savedInstanceState);
        map_hurryup_order_btn = (Button) view.findViewById(R.id.map_hurryup_order_btn);
        // One listener serves both enabled button states and decides at click time from the
        // mapRemind field: it sends pressOrder when reminding is allowed, otherwise it opens
        // actUrl if there is one; a null mapRemind ignores the click.
        remindClick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mapRemind == null) {
                    return;
                }
                if (mapRemind.isCanRemind()) {
                    onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_PRESSORDER, "");
                    HttpGroupUtils.getHttpGroupaAsynPool().add(onPressOrderHttpSetting());
                } else if (!TextUtils.isEmpty(mapRemind.getActUrl())) {
                    onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_PRESSTOGAME, "");
                    DeepLinkMHelper.startWebActivity(getCurrActivity(),
                            mapRemind.getActUrl());
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
        // Removing both pending callbacks stops the 10-minute remind query and the 10-second poll
        // while the fragment is out of the foreground.
        hurryOrderHandler.removeMessages(MSG_HURRY_ORDER);
        mHandler.removeCallbacks(psyRunnable);
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
        // Cleared before the requests go out so that their responses can post UI work again.
        isStop = false;
        // Both requests go out on every resume, so the map and the button are refreshed each time
        // the page comes back.
        HttpGroupUtils.getHttpGroupaAsynPool().add(onMapHttpSetting());
        HttpGroupUtils.getHttpGroupaAsynPool().add(onShowRemindHttpSetting());
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        super.onStop();
        isStop = true;
        // a poll started after onPause stops here too; onResume's map request starts it again
        mHandler.removeCallbacks(psyRunnable);
    }

    /**
     * Hides the whole fragment view, not only the map; because it goes through post it is skipped
     * once the fragment is stopped or the activity is finishing.
     */
    final void hideMap() {
        post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a GET request whose JSON parameters are URL-encoded into the body query parameter; if
     * building the JSON or encoding it fails, the method returns null.
     */
    private HttpSetting onMapHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer url = new StringBuffer();
        url.append("https://api.delivery.example/small/showGps?body=");
        String body = "";
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("staffId", Constants.STAFF_ERP);
            mJson.put("sessionId", Constants.SESSION_ID);
            mJson.put("orderId", Constants.ORDER_ID);
            // Token is "android-" plus tokenCreator applied to staff id, user pin, order id and a
            // fixed suffix, concatenated in that order.
            mJson.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "YOUR_TOKEN_SALT"));
            if (Log.D) {
                Log.d(TAG, "onMapHttpSetting=>" + mJson.toString());
            }
            body = URLEncoder.encode(mJson.toString(), "UTF-8");
        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }

        url.append(body);
        if (Log.D) {
            Log.d(TAG, "onMapHttpSetting=>" + url.toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setPost(false);
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject json = httpResponse.getJSONObject();
                // Responses that arrive while the fragment is being removed or is detached are
                // dropped without touching the view.
                if (isRemoving()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                if (json == null) {
                    hideMap();
                    return;
                }
                if (Log.D) {
                    Log.d(TAG, "onMapHttpSetting=>" + json.toString());
                }
                Integer code = JSONHelper.getIntOrNull(json, "msgCode");
                // A missing msgCode becomes -1, so it fails the check below like any non-zero
                // code.
                int code_json = code == null ? -1 : code;
                //错误码为0正确执行，非0不执行
                if (code_json != 0) {
                    hideMap();
                    return;
                }
                try {
                    // org.json getJSONObject throws when "data" is missing or not an object; the
                    // catch below then hides the map.
                    json = json.getJSONObject("data");
                    if (json == null) {
                        hideMap();
                        return;
                    }
                    mDeliveryMapInfo = JSONHelper.parseObject(json, DeliveryMapInfo.class);
                } catch (Exception e) {
                    hideMap();
                    return;
                }
                if (mDeliveryMapInfo == null) {
                    hideMap();
                    return;
                }
                // A missing point or a coordinate that is not a number hides the map.
                try {
                    Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLat());
                    Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLng());
                    Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLat());
                    Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLng());
                } catch (Exception e) {
                    hideMap();
                    return;
                }
                // The exposure event is sent only after a response has passed every check above.
                onClickJDMDataEvent("OrderCourier_RealtimeMapExpo", "");
                // The drawing runs through post, so it happens on mHandler's thread and is skipped
                // while the fragment is stopped.
                post(new Runnable() {

                    @Override
                    public void run() {
                        TencentMap mapTencent = mMapView.getMap();
                        // Coordinates arrive as strings, checked as numbers before this is posted.
                        mapTencent.setCenter(new LatLng(Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLat()), Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLng())));
                        mapTencent.setZoom(15);

                        // The projection distance is divided by 1000 for the kilometre label, then
                        // rounded half-up to one decimal; for example 1260 gives 1.26, shown as
                        // 1.3.
                        double distance = (mMapView.getProjection().distanceBetween(new LatLng(Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLat()), Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLng())),
                                new LatLng(Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLat()), Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLng())))) / 1000.0;
                        BigDecimal distaceBD = new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP);
                        distance = distaceBD.doubleValue();
                        // Inflated on every response so that the label carries the new distance;
                        // it becomes the icon of a new marker or replaces the icon of the existing
                        // one.
                        View viewPsy = getCurrActivity().getLayoutInflater().inflate(R.layout.delivery_staff_map_psy, null, false);
                        ((TextView) viewPsy.findViewById(R.id.map_psy_ib)).setText("距您" + distance + "公里，小哥正在奔跑中...");
                        // Markers are created once and moved afterwards, so repeated responses
                        // never stack extra markers.
                        if (markerCustomer == null) {
                            markerCustomer = mMapView.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLat()), Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLng())))
                                    .icon(BitmapDescriptorFactory.fromView(getCurrActivity().getLayoutInflater().inflate(R.layout.delivery_staff_map_customer, null, false)))
                                    .draggable(false));
                        } else {
                            markerCustomer.setPosition(new LatLng(Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLat()), Double.parseDouble(mDeliveryMapInfo.getCustomerGps().getLng())));
                        }
                        if (markerPsy == null) {
                            // The label view is baked into the bitmap; later responses move the
                            // marker and give it the new distance text.
                            BitmapDescriptor bitmaoPsy = BitmapDescriptorFactory.fromView(viewPsy);
                            markerPsy = mMapView.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLat()), Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLng())))
                                    .icon(bitmaoPsy)
                                    .anchor(getAnchorU(bitmaoPsy), (float) 1.0)
                                    .draggable(false));
                        } else {
                            markerPsy.setPosition(new LatLng(Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLat()), Double.parseDouble(mDeliveryMapInfo.getPsyStartIndex().getLng())));
                            markerPsy.setIcon(BitmapDescriptorFactory.fromView(viewPsy));
                        }

                        // Returning true reports every marker tap as handled.
                        mMapView.getMap().setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                return true;
                            }
                        });
                        date = mDeliveryMapInfo.getPsyStartIndex().getGpsTime();
                        // start() clears any pending poll first, so a repeated showGps response
                        // restarts the loop instead of adding a second one.
                        if (!StringUtil.isEmpty(date)) {
                            start();
                        }
                    }
                });


            }

            @Override
            public void onProgress(int value, int max) {

            }

            @Override
            public void onError(HttpError error) {
                if (isRemoving()) {
                    return;
                }
                // Hides the view directly and stops polling; if the fragment is already stopped,
                // post drops this, and onStop has already removed the poll.
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        stop();
                    }
                });
            }

            @Override
            public void onStart() {

            }
        });


        return httpSetting;
    }

    /**
     * Horizontal anchor as a fraction of bitmap width: half of 46 dp, in pixels, divided by the
     * width, which puts the anchor that far from the left edge; if dip2px(46) is 92 and the bitmap
     * is 200 px wide, U = 46 / 200 = 0.23. A null descriptor gives 0, the left edge.
     */
    public float getAnchorU(BitmapDescriptor p) {
        if (p == null) {
            return 0;
        }
        return (DisplayUtils.dip2px(46.0f) / 2f) / p.getWidth();
    }

    // 每10秒刷新一次配送员轨迹
    Runnable psyRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one request and then schedules itself again, so the loop continues
            // until stop(), onPause or onStop removes it.
            HttpGroupUtils.getHttpGroupaAsynPool().add(onPSYMapHttpSetting());
            mHandler.postDelayed(psyRunnable, 10000L);
        }
    };

    /**
     * Same request scheme as onMapHttpSetting with the extra "date" field; PsyMapListener, given
     * this fragment, handles the response.
     */
    final HttpSetting onPSYMapHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer url = new StringBuffer();
        url.append("https://api.delivery.example/small/showGpsList?body=");
        String body = "";
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("staffId", Constants.STAFF_ERP);
            mJson.put("sessionId", Constants.SESSION_ID);
            mJson.put("orderId", Constants.ORDER_ID);
            mJson.put("date", date);
            mJson.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "YOUR_TOKEN_SALT"));
            if (Log.D) {
                Log.d(TAG, "onPSYMapHttpSetting=>" + mJson.toString());
            }
            body = URLEncoder.encode(mJson.toString(), "UTF-8");
        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }

        url.append(body);
        if (Log.D) {
            Log.d(TAG, "onPSYMapHttpSetting=>" + url.toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setPost(false);
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new PsyMapListener(this));


        return httpSetting;
    }

    final void start() {
        stop();
        // The first showGpsList request goes out right away, not after 10 seconds.
        mHandler.post(psyRunnable);
    }

    final void stop() {
        mHandler.removeCallbacks(psyRunnable);
    }

    /**
     * Queries the hurry-up button state; RemindListener, given this fragment, handles the
     * response, and hurryOrderHandler sends this request again.
     */
    final HttpSetting onShowRemindHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer url = new StringBuffer();
        url.append("https://api.delivery.example/small/showRemind?body=");
        String body = "";
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("staffId", Constants.STAFF_ERP);
            mJson.put("sessionId", Constants.SESSION_ID);
            mJson.put("orderId", Constants.ORDER_ID);
            mJson.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "YOUR_TOKEN_SALT"));
            if (Log.D) {
                Log.d(TAG, "onShowRemindHttpSetting=>" + mJson.toString());
            }
            body = URLEncoder.encode(mJson.toString(), "UTF-8");
        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }

        url.append(body);
        if (Log.D) {
            Log.d(TAG, "onShowRemindHttpSetting=>" + url.toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setPost(false);
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new RemindListener(this));


        return httpSetting;
    }

    /**
     * When chang is true, canRemind on the passed object is flipped before rendering. The button
     * shows only when openRemindFlag is set, and it keeps its old text when desc is empty. The
     * click listener reads the mapRemind field, not this parameter.
     */
    final void onRemindView(MapRemind mapRemind, boolean chang) {
        if (chang) {
            mapRemind.setCanRemind(!mapRemind.isCanRemind());
        }
        if (mapRemind.isOpenRemindFlag()) {
            map_hurryup_order_btn.setVisibility(View.VISIBLE);
            onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_PRESSORDEREXPO, "");
        } else {
            map_hurryup_order_btn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mapRemind.getDesc())) {
            map_hurryup_order_btn.setText(mapRemind.getDesc());
        }
        if (mapRemind.isCanRemind()) {
            // Reminding allowed: the button is enabled and any pending 10-minute re-query is
            // cancelled.
            mHurryupBtnIsGameState = false;
            //允许提醒
            map_hurryup_order_btn.setEnabled(true);
            map_hurryup_order_btn.setBackgroundResource(R.drawable.delivery_map_hurryup_order_shape);
            map_hurryup_order_btn.setOnClickListener(remindClick);
            hurryOrderHandler.removeMessages(MSG_HURRY_ORDER);
        } else {
            //不允许提醒
            if (!TextUtils.isEmpty(mapRemind.getActUrl())) {
                /*有活动链接，点击进入活动页*/
                map_hurryup_order_btn.setEnabled(true);
                map_hurryup_order_btn.setBackgroundResource(R.drawable.delivery_map_hurryup_order_shape);
                map_hurryup_order_btn.setOnClickListener(remindClick);
                // The activity-link exposure event fires only when the button enters this state,
                // not on every refresh that keeps it there.
                if (!mHurryupBtnIsGameState) {
                    onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_PRESSTOGAMEEXPO, "");
                }
                mHurryupBtnIsGameState = true;
            } else {
                mHurryupBtnIsGameState = false;
                map_hurryup_order_btn.setEnabled(false);
                map_hurryup_order_btn.setBackgroundResource(R.drawable.delivery_map_hurryed_order_shape);
                map_hurryup_order_btn.setOnClickListener(null);
            }
            // In both not-allowed states the remind status is requested again after
            // HURRY_ORDER_POLLING_TIME.
            hurryOrderHandler.sendEmptyMessageDelayed(MSG_HURRY_ORDER, HURRY_ORDER_POLLING_TIME);
        }
    }

    /**
     * 催单
     */
    final HttpSetting onPressOrderHttpSetting() {
        // Sends the hurry-up action for the order with the same parameters as the other requests;
        // PressOrderListener, given this fragment, handles the response.
        HttpSetting httpSetting = null;
        StringBuffer url = new StringBuffer();
        url.append("https://api.delivery.example/small/pressOrder?body=");
        String body = "";
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("staffId", Constants.STAFF_ERP);
            mJson.put("sessionId", Constants.SESSION_ID);
            mJson.put("orderId", Constants.ORDER_ID);
            mJson.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "YOUR_TOKEN_SALT"));
            if (Log.D) {
                Log.d(TAG, "onPressOrderHttpSetting=>" + mJson.toString());
            }
            body = URLEncoder.encode(mJson.toString(), "UTF-8");
        } catch (JSONException e) {
            return httpSetting;
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        }

        url.append(body);
        if (Log.D) {
            Log.d(TAG, "onPressOrderHttpSetting=>" + url.toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setPost(false);
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new PressOrderListener(this));


        return httpSetting;
    }

    /**
     * Drops r while the activity is finishing or the fragment is stopped; removing r first means
     * posting the same Runnable instance twice leaves only one queued.
     */
    public void post(Runnable r) {
        if (getCurrActivity().isFinishing() || isStop) {
            return;
        }
        mHandler.removeCallbacks(r);
        mHandler.post(r);
    }

    DeliveryPSYMapInfo deliveryPSYMapInfo;


    /**
     * Convenience overload that sends an empty extParam.
     */
    final void onClickJDMDataEvent(String eventName, String eventId) {
        onClickJDMDataEvent(eventName, eventId, "");
    }

    /**
     * Sends the event with "onClick" as its type and this class name as the page; any exception is
     * swallowed so analytics never interrupts the UI.
     */
    private void onClickJDMDataEvent(String eventName, String eventId, String extParam) {
        try {
            JDMtaUtils.sendCommonData(getCurrActivity(),
                    eventName,
                    eventId,
                    "onClick",
                    (CLASS_NAME_MAINFRAGMENT),
                    "",
                    extParam,
                    "");
        } catch (Exception e) {

        }

    }

    /**
     * Both markers stay null until the first successful drawing, which decides between creating
     * them and moving them.
     */
    Marker markerPsy;
    Marker markerCustomer;
    /**
     * Read by remindClick on each click; while it is null, clicks do nothing.
     */
    MapRemind mapRemind;

    private Button map_hurryup_order_btn;
    private View.OnClickListener remindClick;

    /**
     * 催单&倒计时
     */
    private final long HURRY_ORDER_POLLING_TIME = 1000 * 60 * 10;
    private final int MSG_HURRY_ORDER = 0;
    /**
     * On MSG_HURRY_ORDER it sends showRemind again; onPause and the can-remind branch of
     * onRemindView remove the pending message.
     */
    private Handler hurryOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HURRY_ORDER:
                    HttpGroupUtils.getHttpGroupaAsynPool().add(onShowRemindHttpSetting());
                    break;
            }
        }
    };
    /**
     * True while the button is in the activity-link state; it keeps that state's exposure event to
     * one per entry.
     */
    private boolean mHurryupBtnIsGameState;

    /**
     * Orders PsyStartIndex values by gpsTime parsed as a long, earliest first; equal times return
     * -1, and a non-numeric time throws NumberFormatException.
     */
    class SortByDate implements Comparator {
        public int compare(Object arg0, Object arg1) {
            PsyStartIndex p1 = (PsyStartIndex) arg0;
            PsyStartIndex p2 = (PsyStartIndex) arg1;

            return Long.parseLong(p1.getGpsTime()) > Long.parseLong(p2.getGpsTime()) ? 1 : -1;
        }
    }
}
