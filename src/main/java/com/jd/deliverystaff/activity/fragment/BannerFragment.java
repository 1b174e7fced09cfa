/*
 * Shows an auto-advancing image carousel of banners fetched from the server once per fragment
 * instance. onResume wires the click and page-change listeners and, on the first resume only,
 * queues a GET request. The request's listener parses the reply and either hides the banner area
 * through the host activity or hands the items to processData, which builds dot indicators and
 * page images. ImageHandler drives auto-advance by reposting a delayed update message to itself,
 * and ViewPager drag and idle events pause and resume it. UI work from the network callback goes
 * through post, which drops it once the fragment is stopped or the activity is finishing.
 */
package com.jd.deliverystaff.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.adapter.BannerAdapter;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.model.BannerInfo;
import com.jd.plug.deliverystaffplug.util.DisplayUtils;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.common.deeplinkhelper.DeepLinkMHelper;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横幅Banner类
 *
 */
public class BannerFragment extends BaseFragment {
    /**
     * Page class name reported with every click analytics event sent by onClickJDMDataEvent.
     */
    private static final String CLASS_NAME_MAINFRAGMENT = RecommendFragment.class.getName();
    static final String TAG = BannerFragment.class.getSimpleName();
    /**
     * Set in onStop and cleared in onResume; post skips runnables while it is true.
     */
    private boolean isStop = false;
    ViewPager mPager;//页卡内容
    LinearLayout mDotLayout;//底部指示器
    BannerAdapter mMyAdapter;
    /******
     * 轮播信息
     */
    ImageHandler handler = new ImageHandler(new WeakReference<BannerFragment>(BannerFragment.this));
    /**
     * Page views built by processData; each view's tag holds its item's link, which the click
     * listener reads back by page index.
     */
    List<ImageView> images = new ArrayList<>();//轮播图
    /**
     * Rebuilt in processData with one dot per fetched item rather than per page, so the handler
     * reduces the page index modulo the dot count.
     */
    List<ImageView> dots;//小点圆圈
    /**
     * Handler bound to the looper of the thread that creates the fragment; post uses it to run
     * banner UI updates there.
     */
    private Handler mHandler = new Handler();
    static String ERROR_REQUEST_NOTIFY_MESSAGE = "网络异常";
    /**
     * Cleared when the banner request starts and set when it fails; a successful reply leaves it
     * false.
     */
    boolean isHttpOverAttribute;
    JDDisplayImageOptions mDisplayImageOptions;
    /**
     * Both request callbacks check this flag and ignore the reply when it is true.
     */
    boolean isDestroy = false;
    /**
     * Limits the banner request to the first onResume of this fragment instance.
     */
    private boolean isFirstIn = true;
    /**
     * Non-null items from the latest successful reply; it is cleared before each parse.
     */
    List<BannerInfo> mDataList = new ArrayList<BannerInfo>();

    /**
     * Each handled message first removes any pending update messages, so at most one advance timer
     * stays queued, and then the message type decides whether to schedule the next one.
     */
    static class ImageHandler extends Handler {
        /**
         * 请求更新显示的View。
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 请求暂停轮播。
         */
        protected static final int MSG_KEEP_SILENT = 2;
        /**
         * 请求恢复轮播。
         */
        protected static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
         * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
         * 则应该播放的是第一页，如果继续按照原来的第二页播放，则逻辑上有问题。
         */
        protected static final int MSG_PAGE_CHANGED = 4;

        //轮播间隔时间
        protected static final long MSG_DELAY = 3000;
        /**
         * Grows by one on each auto-advance and is overwritten with the page the user lands on; no
         * wrap-around is applied here.
         */
        private int currentItem = 0;
        //使用弱引用避免Handler泄露
        private WeakReference<BannerFragment> weakReference;

        protected ImageHandler(WeakReference<BannerFragment> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            android.util.Log.d("LOG", "receive message " + msg.what);
            BannerFragment bbBanner = weakReference.get();
            if (bbBanner == null) {
                //Fragment已经回收，无需再处理UI了
                return;
            }
            //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
            if (bbBanner.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                bbBanner.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // The counter keeps rising (0, 1, 2, ...) and is passed unchanged to
                    // setCurrentItem.
                    currentItem++;
                    bbBanner.mPager.setCurrentItem(currentItem);
                    //准备下次播放
                    bbBanner.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    // Resumes after a pause; the removal above has already cleared pending
                    // updates, so exactly one timer restarts.
                    bbBanner.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    bbBanner.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    // Moves the selected dot to match the page that was just reached.
                    refreshDotState(currentItem, bbBanner.dots.size(), bbBanner.dots);
                    break;
            }
        }

        /**
         * 刷新dot状态。
         */
        private void refreshDotState(int currentItem, int dotCount, List<ImageView> dots) {
            // Maps the page index onto a dot, e.g. page 5 with 3 dots selects dot 2.
            currentItem = currentItem % dotCount;
            for (int i = 0; i < dotCount; i++) {
                if (currentItem == i) {
                    dots.get(i).setImageResource(R.drawable.delivery_banner_dot_selected);
                } else {
                    dots.get(i).setImageResource(R.drawable.delivery_banner_dot_normal);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a zero corner radius, so the rounded displayer draws the images with square
        // corners.
        mDisplayImageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(0)));
    }

    /**
     * 初始化卡片对象
     */
    private void initData() {

        // Later resumes skip the request and keep the banner pages already built.
        if (this.isFirstIn) {
            this.isFirstIn = false;
            // The request runs on the asynchronous pool; its listener decides what the banner
            // shows.
            HttpGroup httpGroup = HttpGroupUtils.getHttpGroupaAsynPool();
            httpGroup.add(onBannerDataHttpSetting());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        mPager = (ViewPager) view.findViewById(R.id.delivery_banner_view_pager);
        // Pager height is 0.37333333 of the display width, e.g. a 1080 px wide screen gives 403
        // px.
        mPager.getLayoutParams().height = (int) (0.37333333F * DisplayUtils.getDisplayWidth());
        mDotLayout = (LinearLayout) view.findViewById(R.id.delivery_banner_dot_layout);
        // The adapter gets its images and is attached to the pager only later, in processData.
        mMyAdapter = new BannerAdapter();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        setListener();
        initData();
    }


    private void setListener() {
        mMyAdapter.setListener(new BannerAdapter.IOnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                // processData repeats the unexpired items so that at least 4 pages exist, and each
                // page carries the link of the item it shows.
                String url = (String) images.get(index).getTag();
                // Only a non-empty link that is not the literal text "null" records the click
                // event and opens the web page.
                if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
                    onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_BANNER, url);
                    DeepLinkMHelper.startWebActivity(BannerFragment.this.getCurrActivity(), url);
                }

            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports the page reached by the user or by the timer, so the handler's counter
                // and dots follow it.
                handler.sendMessage(Message.obtain(handler,
                        ImageHandler.MSG_PAGE_CHANGED, position, 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Dragging pauses auto-advance: the handler clears pending updates and
                        // schedules none.
                        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Returning to idle schedules the next advance; any duplicate update is
                        // removed when the handler processes its next message.
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                                ImageHandler.MSG_DELAY);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    public void post(final Runnable action) {
        // Runs the action only while the activity is not finishing and the fragment is not
        // stopped; otherwise the action is dropped. Removing the same runnable first keeps at most
        // one pending copy of it.
        if ((!getCurrActivity().isFinishing()) && (isStop == false)) {
            mHandler.removeCallbacks(action);
            mHandler.post(action);
        }
    }

    /**
     * Builds the banner GET request: a JSON body with staff, order, session and a token goes into
     * the body query parameter. Returns null if building or encoding the body fails.
     */
    private HttpSetting onBannerDataHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer url = new StringBuffer();
        JSONObject body = new JSONObject();
        String jsonDatastr;
        try {
            body.put("staffId", Constants.STAFF_ERP);
            body.put("orderId", Constants.ORDER_ID);
            body.put("sessionId", Constants.SESSION_ID);
            // The token is "android-" followed by MD5Util.tokenCreator applied to staff id, user
            // pin, order id and a fixed string.
            body.put("token", new StringBuffer().append("android-")
                    .append(MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "TOKEN_SALT_PLACEHOLDER")).toString());

            if (Log.D) {
                Log.d(TAG, new StringBuffer().append("onBannerDataSetting=>").append(body.toString()).toString());
            }
            // URL-encoding percent-escapes the braces and quotes of the JSON so it fits in the
            // query string.
            jsonDatastr = URLEncoder.encode(body.toString(), "UTF-8");
            url.append(Constants.HOST + "getBannerInfo?body=").append(jsonDatastr);
        } catch (JSONException | UnsupportedEncodingException e) {
            return httpSetting;
        }
        if (Log.D) {
            Log.d(TAG, new StringBuffer().append("onBannerDataHttpSetting=>").append(url.toString()).toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(url.toString());
        httpSetting.setEffect(1);
        httpSetting.setPost(false);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new HttpGroup.OnAllListener() {

            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject jsonObject = httpResponse.getJSONObject();

                // Replies that arrive after the fragment is destroyed or detached are dropped
                // before any UI work.
                if (isDestroy || (!isAdded())) {
                    return;
                }
                if (jsonObject == null) {
                    setBannerStatus();
                } else {
                    if (Log.D) {
                        Log.d(TAG, new StringBuffer().append("onBannerHttpSetting=>").append(jsonObject.toString()).toString());
                    }
                    Integer msgCode = JSONHelper.getIntOrNull(jsonObject, "msgCode");
                    // A missing msgCode counts as -1, so only an explicit 0 counts as success; any
                    // other outcome hides the banner.
                    int msgCode_int = msgCode == null ? -1 : msgCode;
                    if (msgCode_int != 0) {
                        setBannerStatus();
                    } else {

                        JSONArray dataArr = null;
                        try {
                            // A missing data field, or one that is not an array, throws here and
                            // hides the banner.
                            dataArr = jsonObject.getJSONArray("data");
                        } catch (Exception e) {
                            setBannerStatus();
                            return;
                        }
                        if (dataArr == null) {
                            setBannerStatus();
                        } else {
                            BannerInfo[] mArr = JSONHelper.parseArray(dataArr, BannerInfo.class);
                            // Clearing before refilling keeps items from an earlier reply out of
                            // the list.
                            mDataList.clear();
                            if (mArr.length <= 0) {
                                setBannerStatus();
                            } else {
                                for (BannerInfo mBanner : mArr) {
                                    if (mBanner != null) {
                                        mDataList.add(mBanner);
                                    }
                                }
                                processData(mDataList);
                            }

                        }
                    }
                }
            }

            @Override
            public void onProgress(int arg0, int arg1) {

            }

            @Override
            public void onError(HttpError httpError) {

                if (isDestroy) {
                    return;
                }
                // On failure, a network error toast is shown on the UI thread and the banner area
                // is hidden.
                ShowTools.toastInUIThread(ERROR_REQUEST_NOTIFY_MESSAGE);
                setBannerStatus();
                isHttpOverAttribute = true;
            }

            @Override
            public void onStart() {
                isHttpOverAttribute = false;
            }

        });

        return httpSetting;
    }

    /**
     * Hides the banner area in the host activity, going through post so the change runs on the
     * handler's thread and only while the fragment is active.
     */
    final void setBannerStatus() {
        post(new Runnable() {

            @Override
            public void run() {
                mainActivity.disPlayBannerLayout(false);
            }
        });
    }

    final void processData(final List<BannerInfo> mDataList) {
        post(new Runnable() {
            @Override
            public void run() {
                mainActivity.disPlayBannerLayout(true);
                // Dots are created one per item, including expired ones, and the first dot starts
                // selected.
                dots = new ArrayList<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    ImageView dotImage = new ImageView(getCurrActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dotImage.setLayoutParams(params);
                    if (i == 0) {
                        dotImage.setImageResource(R.drawable.delivery_banner_dot_selected);
                    } else {
                        dotImage.setImageResource(R.drawable.delivery_banner_dot_normal);
                    }
                    // Margins are raw pixels: 10 left and right, 5 top and bottom.
                    params.setMargins(10, 5, 10, 5);
                    mDotLayout.addView(dotImage);
                    dots.add(dotImage);
                }
                images.clear();
                int length = mDataList.size();
                // Builds at least 4 pages: i walks the items cyclically and j counts the pages
                // added, skipping items whose end time is missing or already past. E.g. items A to
                // E with E expired give pages A, B, C, D, A.
                for (int i = 0, j = 0; j < (length > 4 ? length : 4); i++) {
                    int index = i % length;
                    BannerInfo banner = mDataList.get(index);
                    if (banner.getEndTime() != null && banner.getEndTime().compareTo(System.currentTimeMillis()) >= 0) {
                        SimpleDraweeView iw = new SimpleDraweeView(getCurrActivity());
                        iw.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iw.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        JDImageUtils.displayImage(banner.getImageUrl(), iw, mDisplayImageOptions, true);
                        iw.setTag(banner.getLinkUrl());
                        images.add(iw);
                        j++;
                    } else {
                        // When a full pass over the items (i >= length) has added no page, every
                        // item has expired; the banner is hidden and no adapter is set. This
                        // return also ends the loop, which would otherwise never reach its page
                        // count.
                        if (i >= length && j <= 0) {
                            mainActivity.disPlayBannerLayout(false);
                            return;
                        }
                    }
                }
                // The adapter is attached only after all pages exist, so the pager never shows a
                // partial list.
                mMyAdapter.setImages(images);
                mPager.setAdapter(mMyAdapter);
            }
        });
        // Starts auto-advance 300 ms later; from then on the handler reschedules itself every
        // MSG_DELAY.
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_BREAK_SILENT, 300);

    }

    /**
     * Sends a click analytics event under this page class name; any exception from the analytics
     * call is caught and ignored, so reporting cannot interrupt the click handling.
     */
    private void onClickJDMDataEvent(String eventId, String pageParam,
                                     String eventPrefix) {
        try {
            JDMtaUtils.sendCommonData(getCurrActivity(), eventId, pageParam, "onClick", CLASS_NAME_MAINFRAGMENT, "", eventPrefix, "");
        } catch (Exception e) {
        }
    }

    /**
     * Convenience overload that sends the event with an empty prefix.
     */
    final void onClickJDMDataEvent(String eventId, String pageParam) {
        onClickJDMDataEvent(eventId, pageParam, "");
    }

}
