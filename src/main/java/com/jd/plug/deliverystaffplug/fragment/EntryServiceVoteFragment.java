/*
 * Shows a row with the service-rating status of the current order, and opens the rating screen
 * from it. Each onResume sends a "newOrderInfo" request for Constants.ORDER_ID. The reply's
 * publishMap.isPublish is stored in the isPublish field and also posted to viewHandler, which
 * picks the label text. The click listener reads the same field, so the row's behaviour follows
 * the latest reply. The isDestroy and isStop flags, set by the lifecycle methods, decide whether a
 * late reply is dropped or only stored.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参评入口
 */
public class EntryServiceVoteFragment  extends MyFragment {
    private final static String TAG = "EntryServiceVoteFragment";
    /**
     * Message code that viewHandler accepts. Any other value falls to the default branch and is
     * ignored.
     */
    private final static int INIT_ORDER_STATUS = 1;
    //是否销毁
    private boolean isDestroy = false;
    private View allView;
    //参评
    private TextView voteCountText;

    //订单的参评状态，小于0时不可进入参评页面
    private int isPublish = -1;//初始值为-1

    private LinearLayout serviceVoteLayout;
    //是否已经onStop了
    private boolean isStop = false;
    @Override
    protected int setViewResId() {
        return R.layout.delivery_staff_entry_fragment;
    }
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {

    }
    @Override
    public void onDestroy() {
        // After this flag is set, both HTTP callbacks return at once, so a reply that arrives
        // after destruction never touches the fields or the views.
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag must be cleared before initData runs. Otherwise the reply it triggers would be
        // stored but never posted, and the label would stay stale.
        isStop = false;
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, a reply still updates isPublish, so clicks follow it, but no message is
        // sent and the label is left as it was.
        isStop = true;
    }

    @Override
    protected void initViews(View view) {
        allView = view;
        //参评
        voteCountText = (TextView) allView.findViewById(R.id.vote_count_text);
        //参评入口
        serviceVoteLayout = (LinearLayout)allView.findViewById(R.id.service_vote);
        serviceVoteLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //大于等于0时进入评价页面
                if(isPublish >= 0) {
                    //点击条目
                    MallHelper.getMallCoreAbler().onJMAEvent(getActivity(), "JD_StaffHome_ServerComment", "");
                    // The new screen goes into the android.R.id.primary container through the
                    // parent fragment's manager, not this fragment's. Adding to the back stack
                    // lets Back return to this row.
                    ServiceVoteFragment serviceVoteFragment = new ServiceVoteFragment();
                    FragmentTransaction transaction = getParentFragment().getFragmentManager()
                            .beginTransaction();
                    transaction.replace(android.R.id.primary, serviceVoteFragment);
                    //加入到后退栈中
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
    }

    private void initData(){
        Log.d(TAG, "loadOrder() -->>  " + Constants.ORDER_ID);
        PlugHttpSetting httpOrderSetting = new PlugHttpSetting();
        httpOrderSetting.setFunctionId("newOrderInfo");
        httpOrderSetting.setEffect(0);
        httpOrderSetting.setType(1000);
        httpOrderSetting.putJsonParam("pin", "");
        httpOrderSetting.putJsonParam("orderId", Constants.ORDER_ID);
        httpOrderSetting.setiMyActivity(getActivity());
        httpOrderSetting.setAlertErrorDialogType(2);
        httpOrderSetting.putJsonParam("isPublish", true);
        PlugHttpListener listener = new PlugHttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int max, int value) {

            }

            @Override
            public void onError(PlugHttpError e) {
                // Errors are swallowed, so isPublish keeps its last value. On the first load that
                // is -1, which leaves the row unclickable.
                if(isDestroy){
                    return;
                }
            }

            @Override
            public void onEnd(JSONObject response) {
                if(isDestroy){
                    return;
                }
                try {
                    // A reply without publishMap throws JSONException. That exception is caught
                    // below and ignored, so isPublish and the label stay unchanged.
                    JSONObject publishMapObject = response.getJSONObject("publishMap");
                    Log.i(TAG, "@publishMapObject@" + publishMapObject.toString());
                    //没有isPublish时记为-1
                    isPublish = Integer.parseInt(JSONHelper.getStringOrNull(publishMapObject,"isPublish") == null ? "-1" : JSONHelper.getStringOrNull(publishMapObject,"isPublish"));
                    // Worked example: an isPublish of "1" gives 1, the didVote label, and a row
                    // that opens on click. An absent key gives -1, an empty label, and clicks that
                    // are ignored.
                    Message orderMessage = new Message();
                    orderMessage.what = INIT_ORDER_STATUS;
                    Bundle bundle = new Bundle();
                    bundle.putInt("isPublish", isPublish);
                    orderMessage.setData(bundle);
                    // Both the finishing activity and the stopped fragment block only the message.
                    // The field was already set above, so clicks still use the new value.
                    if(!getActivity().isFinishing()&& !isStop) {
                        viewHandler.sendMessage(orderMessage);
                    }

                } catch (JSONException e) {
                }
            }
        };
        httpOrderSetting.setHttpListener(listener);
        MallHelper.getMallCoreAbler().request(httpOrderSetting);
    }
    /**
     * The handler is built with the no-argument constructor, so it runs on the looper of the
     * thread that creates this fragment. That means label changes happen there, whatever thread
     * delivers the reply.
     */
    private Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_ORDER_STATUS:
                    //根据参评状态显示文字
                    int isPublish = msg.getData().getInt("isPublish");
                    // Above zero shows didVote, exactly zero shows willVote, and negative clears
                    // the text. The click rule is >= 0, so a status of 0 is clickable and labelled
                    // willVote.
                    if(isPublish > 0) {
                        voteCountText.setText(plugRes.getResources().getString(R.string.didVote));
                    }
                    else if(isPublish == 0) {
                        voteCountText.setText(plugRes.getResources().getString(R.string.willVote));
                    }
                    else{
                        voteCountText.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
