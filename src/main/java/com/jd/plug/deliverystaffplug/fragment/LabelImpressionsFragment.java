/*
 * Shows a grid of twelve impression-label buttons for a delivery staff member, loads the labels
 * and their hit counts from a server, and lets the user add or remove their own vote on a label.
 * initData builds the request URL from Constants and, on a response whose code is 0, parses the
 * "data" array into LabelInfo objects and passes them through myHandler. The handler fills the
 * buttons in row-major order through setTextValue, which also records each label in the static
 * labelMap under its ilid. onClick finds the label by the button tag, flips its hit state and
 * count locally, sends the change with commitChange, and disables every button for 500 ms. The
 * isStop and isDestroy flags hold back late HTTP results and timer work after onStop or onDestroy;
 * the list is reloaded on every onResume and when the refresh view is tapped.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.LabelInfo;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ThritySixUtil;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.ShowTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass hooks from MyFragment supply the layout and wire the views; the fragment also acts as
 * the click listener for all twelve label buttons.
 */
public class LabelImpressionsFragment extends MyFragment implements
        View.OnClickListener {
    private static final String TAG = "LabelImpressionsFragment";
    private LinearLayout labelLayout;
    /**
     * Static, so every instance shares one map. Each successful load clears it, and setTextValue
     * refills it with the ilid as the key; onClick reads from it.
     */
    private static HashMap<Long, LabelInfo> labelMap = new HashMap<Long, LabelInfo>();
    /**
     * Created when the class is loaded, so it posts to the looper of the thread that loaded the
     * class; the Timer thread in onClick uses it to get back to that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Set in onDestroy; the HTTP callbacks and the re-enable timer check it before doing anything.
     */
    private boolean isDestroy = false;
    /**
     * Held per instance: onStop pauses this instance's deferred work until the next onResume
     * clears it.
     */
    private boolean isStop = false;

    @Override
    protected int setViewResId() {
        return R.layout.label_impressions_layout;
    }

    @Override
    protected void initViews(View allView) {
        labelLayout = (LinearLayout) allView.findViewById(R.id.label_leyout);
        // Stays hidden until the first successful load makes it visible in myHandler.
        labelLayout.setVisibility(View.GONE);
        // The ids follow the imgBtn_row_col pattern that myHandler rebuilds by name, so the ids
        // used here and the ones built there must match.
        allView.findViewById(R.id.imgBtn_1_1).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_1_2).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_1_3).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_1_4).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_2_1).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_2_2).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_2_3).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_2_4).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_3_1).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_3_2).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_3_3).setOnClickListener(this);
        allView.findViewById(R.id.imgBtn_3_4).setOnClickListener(this);
        // The refresh view logs an analytics event and then reloads the whole list.
        allView.findViewById(R.id.shuaxin_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MallHelper.getMallCoreAbler().onJMAEvent(getActivity(), "JD_StaffHome_ChangeImpression", "");
                initData();
            }
        });
    }

    @Override
    protected void viewCreated(View allView, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        // Set before super so that callbacks still arriving from a pending request see the
        // fragment as gone.
        isDestroy = true;
        super.onDestroy();
    }

    public void onStop() {
        isStop = true;
        super.onStop();
    }

    public void onResume() {
        super.onResume();
        // Cleared before initData so that the isStop check in the response callback lets this
        // load's result through.
        isStop = false;
        initData();
    }

    /**
     * Bound to the looper of the thread that creates the instance. It receives message 0 from
     * initData's response callback and updates the views on that thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            try {
                if (what == 0) {
                    labelLayout.setVisibility(View.VISIBLE);
                    // The bundle carries the parsed LabelInfo array as a Serializable under
                    // "labelInfos".
                    LabelInfo[] labelInfos = (LabelInfo[]) msg.getData()
                            .getSerializable("labelInfos");
                    // Cleared before refilling so that ilids from the previous list no longer
                    // answer clicks; buttons not refilled keep old tags that now miss in the map.
                    labelMap.clear();
                    if (labelInfos.length > 0) {
                        for (int i = 0; i < labelInfos.length; i++) {
                            LabelInfo lab = labelInfos[i];
                            // The index picks the button row-major, four per row: i=0 gives
                            // imgBtn_1_1, i=5 gives imgBtn_2_2 and i=11 gives imgBtn_3_4. The id
                            // is resolved by name through plugRes in the plugin package and then
                            // looked up in the activity's view tree.
                            Button btn = (Button) getActivity()
                                    .findViewById(
                                            plugRes.getResources()
                                                    .getIdentifier(
                                                            "imgBtn_" + (i / 4 + 1) + "_"
                                                                    + (i % 4 + 1),
                                                            "id",
                                                            "com.jd.plug.deliverystaffplug"));
                            btn.setVisibility(View.VISIBLE);
                            // Enabling here also undoes the disable from onClick when the timer
                            // skipped re-enabling because the fragment had been stopped.
                            btn.setEnabled(true);
                            setTextValue(btn, lab);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while filling, such as a failed cast or lookup, hides the whole
                // label block.
                labelLayout.setVisibility(View.GONE);
            }


        }

        ;
    };

    @Override
    public void onClick(View v) {
        // The tag is the Long ilid set in setTextValue, so this lookup only works for buttons that
        // have been filled from the latest response; the others do not answer.
        LabelInfo labInfo = labelMap.get(v.getTag());
        if (labInfo == null) {
            return;
        }
        // Analytics event carrying the label id and the staff id.
        Map<String, String> impressionMap = new HashMap<String, String>();
        impressionMap.put("ImpressionID", "" + labInfo.getIlid());
        impressionMap.put("StaffID", Constants.STAFF_ERP);
        MallHelper.getMallCoreAbler().onJMAEvent(getActivity(), "JD_StaffHome_Impression", impressionMap);
        // A label already hit is undone: it is deselected, its count drops by one and false is
        // sent. Otherwise it is selected, the count rises by one and true is sent. The count is
        // held as a String, so it is parsed and then rebuilt; a count of "5" becomes "6" and shows
        // as " +6".
        if (labInfo.getIsHit()) {
            ShowTools.toastInUIThread(labInfo.getImpressionName() + " -1");
            v.setSelected(false);
            labInfo.setIsHit(false);
            labInfo.setHitsCount(Integer.parseInt(labInfo.getHitsCount())
                    - 1 + "");
            setTextValue((Button) v, labInfo);
            // The local state changes before the server answers; a failed save only shows a toast,
            // and the local change is not rolled back.
            commitChange(labInfo.getIlid(), labInfo.getImpressionName(), false);
        } else {
            ShowTools.toastInUIThread(labInfo.getImpressionName() + " +1");
            v.setSelected(true);
            labInfo.setIsHit(true);
            labInfo.setHitsCount(Integer.parseInt(labInfo.getHitsCount())
                    + 1 + "");
            setTextValue((Button) v, labInfo);
            commitChange(labInfo.getIlid(), labInfo.getImpressionName(), true);
        }
        // All twelve buttons are disabled to block further taps until the timer below re-enables
        // them 500 ms later.
        getActivity().findViewById(R.id.imgBtn_1_1).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_1_2).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_1_3).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_1_4).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_2_1).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_2_2).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_2_3).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_2_4).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_3_1).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_3_2).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_3_3).setEnabled(false);
        getActivity().findViewById(R.id.imgBtn_3_4).setEnabled(false);
        // A new Timer, and so a new background thread, is created on each click; its task checks
        // the flags on that thread and posts the actual UI change through the static handler.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                // The buttons are re-enabled only while this fragment is alive, its activity is
                // not finishing and it is not stopped. Otherwise the next load, as on resume,
                // enables the buttons it fills.
                if (!isDestroy && !getActivity().isFinishing() && !isStop) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            getActivity().findViewById(R.id.imgBtn_1_1).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_1_2).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_1_3).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_1_4).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_2_1).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_2_2).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_2_3).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_2_4).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_3_1).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_3_2).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_3_3).setEnabled(true);
                            getActivity().findViewById(R.id.imgBtn_3_4).setEnabled(true);
                        }
                    });
                }
            }

        }, 500);
    }

    private void initData() {
        // The path segments are the staff id, the user pin encoded with ThritySixUtil.enUnicode,
        // and the session id last.
        StringBuffer attrUrl = new StringBuffer();
        attrUrl.append("https://staff.delivery.example/delivery/" + "getLabelList/").append(Constants.STAFF_ERP)
                .append("/").append(ThritySixUtil.enUnicode(Constants.USER_PIN))
                .append("/").append(Constants.SESSION_ID);
        // the session id is the last path segment and is kept out of the log
        Log.i(TAG, "attrUrl=" + attrUrl.substring(0, attrUrl.lastIndexOf("/")));
        // The settings are filled in and the listener is attached before request is called at the
        // end.
        PlugHttpSetting httpSetting = new PlugHttpSetting();
        httpSetting.setUrl(attrUrl.toString());
        httpSetting.setiMyActivity(getActivity());
        httpSetting.setEffect(0);
        httpSetting.setType(1000);
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setHttpListener(new PlugHttpListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int max, int progress) {
            }

            @Override
            public void onEnd(JSONObject jsonObjectProxy) {
                // Results that arrive after onDestroy are ignored.
                if (!isDestroy) {
                    if (jsonObjectProxy != null) {
                        // A missing or non-integer code falls back to -1 and is handled as a
                        // failure.
                        int code = -1;
                        try {
                            code = jsonObjectProxy.getInt("code");
                        } catch (JSONException e1) {
                            code = -1;
                        }
                        if (code == 0) {
                            try {
                                // Any exception during parsing or message building is dropped in
                                // the empty catch below, so the buttons stay as they were.
                                LabelInfo[] labelInfos = JSONHelper.parseArray(jsonObjectProxy.getJSONArray("data"), LabelInfo.class);
                                Message message = new Message();
                                message.what = 0;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("labelInfos", labelInfos);
                                message.setData(bundle);
                                // A result that arrives after onStop or while the activity is
                                // finishing is dropped; the next onResume loads the list again.
                                if (!getActivity().isFinishing() && !isStop) {
                                    myHandler.sendMessage(message);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // A code other than 0, or a null response below, shows the
                            // fetch-failed toast.
                            ShowTools.toastInUIThread("获取失败！");
                        }
                    } else {
                        ShowTools.toastInUIThread("获取失败！");
                    }
                }
            }

            @Override
            public void onError(PlugHttpError error) {
                if (isDestroy) {
                }
            }

        });
        MallHelper.getMallCoreAbler().request(httpSetting);
    }

    /**
     * Writes the label name with a count suffix onto the button, tags the button with the ilid and
     * registers the label in labelMap. Counts from 1 to 99 show exactly ("+42"), 100–999 show
     * "99+", then thousand buckets run "1K+" to "9K+" up to 9999, ten-thousand buckets run "1W+"
     * to "8W+" up to 89999, and counts above that fall to "9W+". For example 1500 gives "1K+" and
     * 25000 gives "2W+". A count of 0 shows the name alone.
     */
    private void setTextValue(Button btn, LabelInfo lab) {

        // Parses the String count; a non-numeric count throws NumberFormatException to the caller.
        Integer hitsCount = new Integer(lab.getHitsCount());
        if (hitsCount != null && hitsCount != 0) {
            if (99 >= hitsCount && hitsCount > 0) {// +号显示规则。
                btn.setText(lab.getImpressionName() + " +" + hitsCount);
            } else if (999 >= hitsCount && hitsCount > 99) {
                btn.setText(lab.getImpressionName() + " 99+");
            } else if (1999 >= hitsCount && hitsCount > 999) {
                btn.setText(lab.getImpressionName() + " 1K+");
            } else if (2999 >= hitsCount && hitsCount > 1999) {
                btn.setText(lab.getImpressionName() + " 2K+");
            } else if (3999 >= hitsCount && hitsCount > 2999) {
                btn.setText(lab.getImpressionName() + " 3K+");
            } else if (4999 >= hitsCount && hitsCount > 3999) {
                btn.setText(lab.getImpressionName() + " 4K+");
            } else if (5999 >= hitsCount && hitsCount > 4999) {
                btn.setText(lab.getImpressionName() + " 5K+");
            } else if (6999 >= hitsCount && hitsCount > 5999) {
                btn.setText(lab.getImpressionName() + " 6K+");
            } else if (7999 >= hitsCount && hitsCount > 6999) {
                btn.setText(lab.getImpressionName() + " 7K+");
            } else if (8999 >= hitsCount && hitsCount > 7999) {
                btn.setText(lab.getImpressionName() + " 8K+");
            } else if (9999 >= hitsCount && hitsCount > 8999) {
                btn.setText(lab.getImpressionName() + " 9K+");
            } else if (19999 >= hitsCount && hitsCount > 9999) {
                btn.setText(lab.getImpressionName() + " 1W+");
            } else if (29999 >= hitsCount && hitsCount > 19999) {
                btn.setText(lab.getImpressionName() + " 2W+");
            } else if (39999 >= hitsCount && hitsCount > 29999) {
                btn.setText(lab.getImpressionName() + " 3W+");
            } else if (49999 >= hitsCount && hitsCount > 39999) {
                btn.setText(lab.getImpressionName() + " 4W+");
            } else if (59999 >= hitsCount && hitsCount > 49999) {
                btn.setText(lab.getImpressionName() + " 5W+");
            } else if (69999 >= hitsCount && hitsCount > 59999) {
                btn.setText(lab.getImpressionName() + " 6W+");
            } else if (79999 >= hitsCount && hitsCount > 69999) {
                btn.setText(lab.getImpressionName() + " 7W+");
            } else if (89999 >= hitsCount && hitsCount > 79999) {
                btn.setText(lab.getImpressionName() + " 8W+");
            } else {
                btn.setText(lab.getImpressionName() + " 9W+");
            }


        } else {
            btn.setText(lab.getImpressionName());
        }
        // The tag is the Long that onClick uses as the key into labelMap.
        btn.setTag(lab.getIlid());
        // The selected state mirrors whether the current user has hit this label.
        if (lab.getIsHit()) {
            btn.setSelected(true);
        } else {
            btn.setSelected(false);
        }
        labelMap.put(lab.getIlid(), lab);
    }

    /**
     * Saves one vote change. The URL carries the staff id, the encoded pin, the encoded label
     * name, the label id, the type as "true" for adding or "false" for removing, and the session
     * id last.
     */
    private void commitChange(Long labID, String labName, boolean type) {
        StringBuffer attrUrl = new StringBuffer();
        attrUrl.append("https://staff.delivery.example/delivery/" + "setSigleLabel/").append(Constants.STAFF_ERP)
                .append("/").append(ThritySixUtil.enUnicode(Constants.USER_PIN))
                .append("/").append(ThritySixUtil.enUnicode(labName))
                .append("/").append(labID)
                .append("/").append(type)
                .append("/").append(Constants.SESSION_ID);
        // the session id is the last path segment and is kept out of the log
        Log.i(TAG, "attrUrl=" + attrUrl.substring(0, attrUrl.lastIndexOf("/")));
        PlugHttpSetting httpSetting = new PlugHttpSetting();
        httpSetting.setUrl(attrUrl.toString());
        httpSetting.setEffect(1);//圈圈等待
        httpSetting.setiMyActivity(getActivity());
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setType(1000);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setHttpListener(new PlugHttpListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int max, int progress) {
            }

            @Override
            public void onEnd(JSONObject jsonObjectProxy) {
                // On success only the code is logged; just failures reach the user as a toast.
                if (!isDestroy) {
                    if (jsonObjectProxy != null) {
                        int code = -1;
                        try {
                            code = jsonObjectProxy.getInt("code");
                            Log.i(TAG, "code=" + code);
                        } catch (JSONException e1) {
                            code = -1;
                            ShowTools.toastInUIThread("保存失败！");
                        }
                        if (code != 0) {
                            ShowTools.toastInUIThread("保存失败！");
                        }
                    } else {
                        ShowTools.toastInUIThread("保存失败！");
                    }

                }
            }


            @Override
            public void onError(PlugHttpError error) {
                // After onDestroy, transport errors are ignored; before it, they are logged with
                // the response code and shown as a save failure.
                if (!isDestroy) {
                    Log.i(TAG, error.responseCode + "");
                    ShowTools.toastInUIThread("保存失败！");
                }
            }

        });
        MallHelper.getMallCoreAbler().request(httpSetting);
    }

}
