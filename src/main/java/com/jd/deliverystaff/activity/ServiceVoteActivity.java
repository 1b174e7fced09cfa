/*
 * Shows an order's summary and, when the order is not yet rated, fetches a rating questionnaire,
 * draws one star bar per question and posts the answers back. In onCreate, the Intent extras
 * decide the mode through getBundleData, and onResume then fills the order header and wires the
 * buttons. loadSurveyInfo hands the reply to onLoadSurveyInfo, which flattens the question tree
 * into bottomList and keyList. initSurveyLayout turns bottomList into rows whose bars write into
 * answerMap, and submitSurvey sends answerMap once every question has a rating. Network callbacks
 * make their view changes through post(), which skips them once the activity is finishing or
 * stopped.
 */
package com.jd.deliverystaff.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.adapter.OrderImageListViewAdapter;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.model.Answer;
import com.jd.plug.deliverystaffplug.model.OrderDetail;
import com.jd.plug.deliverystaffplug.model.OrderDetailProduct;
import com.jd.plug.deliverystaffplug.model.Survey;
import com.jd.plug.deliverystaffplug.model.SurveyResult;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;
import com.jd.plug.deliverystaffplug.view.JDProgressBar;
import com.jingdong.common.BaseActivity;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.jingdong.jdsdk.utils.JSONObjectProxy;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceVoteActivity extends BaseActivity {

    private static final String TAG = "ServiceVoteActivity";

    /**
     * Class name reported with each analytics event in onClickJDMDataEvent.
     */
    private static final String CLASS_NAME_SERVICEVOTEFAGEMENT = ServiceVoteActivity.class.getName();
    /**
     * Static, so one value is shared by every instance; initViews fills it from the plugin
     * strings, and it is the toast for any failed or unreadable reply.
     */
    static String ERROR_REQUEST_NOTIFY_MESSAGE = "";
    /**
     * Held per instance; post() drops UI work while it is true.
     */
    private boolean isStop = false;


    /** title区域返回按钮 */
    private ImageButton titleBackButton;

    /** title栏内容 */
    private TextView titleContentTextView;

    /** 订单号 */
    private TextView orderIdTextView;

    /** 订单商品列表*/
    private HorizontalListView orderProductListView;

    /** 订单金额 */
    private TextView orderPriceTextView;

    /**
     * Found inside evluationLayout, so it hides and shows together with that layout.
     */
    private View evluationSubmitButton;

    /** 订单评价状态 */
    TextView orderStatusTextView;

    /**
     * Hidden when there is no questionnaire, when parsing fails, or after a successful submit.
     */
    RelativeLayout evluationLayout;// 评价页面

    /** 加载动画 */
    JDProgressBar loadingProgressBar;


    /**
     * 用于给插件提供资源对象
     * */
    private Resources plugRes;

    /** 订单商品集合适配器**/
    private OrderImageListViewAdapter orderImageListViewAdapter;

    /**
     * Receives one inflated row per question in initSurveyLayout.
     */
    private LinearLayout evaluateServiceLayoutSurveyInfo = null;
    /**
     * Leaf questions of all groups in reply order; its size is the number of answers submitSurvey
     * requires.
     */
    private List<Survey> bottomList = new ArrayList<Survey>();


    /** 问卷的主键 */
    List<String> keyList = new ArrayList<String>();

    /** 问卷的ID*/
    private String surveyId;

    // 订单详情实例
    private OrderDetail orderDetail = null;
    /**
     * -1 until getBundleData reads the extra; 0 means not rated yet, 1 means rated, and a
     * successful submit sets it to 1.
     */
    int isPublish = -1;

    /** 订单商品数据源*/
    private List<OrderDetailProduct> orderDetailProducts = new ArrayList<OrderDetailProduct>();

    /** 创建一个LayoutInflater对象 */
    private LayoutInflater inflater;


    /** 选中的答案 */
    HashMap<String, Answer> answerMap = new HashMap<String, Answer>();


    /** 界面是否被销毁  */
    boolean isDestroy = false;


    /**
     * Header data and listeners are not set here but in onResume; initViews may already start the
     * questionnaire request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_staff_evaluate_fragment);

        plugRes = this.getResources();
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();//初始化视图
    }


    public ServiceVoteActivity() {
        super();
    }

    /**
     * Created while the instance is built, so it posts to that thread's looper, the main thread
     * for an activity; post() sends every view change from network callbacks through it.
     */
    private Handler mHandler = new Handler();


    /**
     * Returns this activity; used as the context for the adapter, the analytics call and the
     * finishing check in post().
     */
    private Activity getActivity() {
        return this;
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        //后退
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // Leaving discards any ratings not yet submitted.
                finish();
            }
        });
        // 服务评价 - 提交按钮
        evluationSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitSurvey first checks that every question has a rating.
                submitSurvey();
            }
        });

    }

    /**
     * 初始化视图
     */
    private void initViews() {



        // All views are looked up before getBundleData runs, because that method toggles their
        // visibility.
        titleBackButton = (ImageButton) findViewById(R.id.button_common_title_back);
        titleContentTextView = (TextView) findViewById(R.id.text_view_common_title_content);
        orderIdTextView = (TextView) findViewById(R.id.text_view_delivery_evluation_order_id);
        orderPriceTextView = (TextView) findViewById(R.id.text_view_delivery_evluation_order_price);
        orderStatusTextView = (TextView) findViewById(R.id.text_view_delivery_evluation_order_status);
        orderProductListView = (HorizontalListView) findViewById(R.id.order_detail_product_list);
        evaluateServiceLayoutSurveyInfo = (LinearLayout) findViewById(R.id.deliver_evaluate_service_Layout_SurveyInfo);
        evluationLayout = (RelativeLayout) findViewById(R.id.layout_delivery_evluation);
        // Searched within evluationLayout, not the whole window.
        evluationSubmitButton=evluationLayout.findViewById(R.id.deliver_button_service_submitbt);

        loadingProgressBar = (JDProgressBar) findViewById(R.id.loading_in_service_vote);

        // The adapter holds the same list that initData later refills in place, so
        // notifyDataSetChanged is enough to show the new items.
        orderImageListViewAdapter = new OrderImageListViewAdapter(getActivity(),orderDetailProducts);
        orderProductListView.setAdapter(orderImageListViewAdapter);

        // Must be set before getBundleData, which may start the request whose callbacks show this
        // message.
        ERROR_REQUEST_NOTIFY_MESSAGE =  plugRes.getString(R.string.text_view_toast_net_error);
        getBundleData();

    }

    @SuppressWarnings("UnusedAssignment")
    private void getBundleData() {
        // Bundle.getInt returns 0 for a missing key, so an Intent without isPublish takes the
        // unrated branch.
        Bundle bundle = getIntent().getExtras();
        isPublish = bundle.getInt("isPublish");
        orderDetail = bundle.getParcelable("orderDetail");

        // Mode 0 is unrated: the rating area shows and the questionnaire is requested. Mode 1 is
        // rated: only the status line shows.
        if (isPublish == 0) {
            orderStatusTextView.setVisibility(View.GONE);
            evluationLayout.setVisibility(View.VISIBLE);
            loadSurveyInfo();
        } else if (isPublish == 1) {
            orderStatusTextView.setVisibility(View.VISIBLE);
            evluationLayout.setVisibility(View.GONE);
        } else {
            // 其他状态：评价区域和状态提示都不显示
            evluationLayout.setVisibility(View.GONE);
            orderStatusTextView.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        titleContentTextView.setText("服务评价");
        if (orderDetail != null) {
            // A null order id or price is shown as an empty string inside the formatted resource.
            orderIdTextView.setText(plugRes.getString(R.string.text_view_evluation_order_id,
                    orderDetail.getOrderId() == null ? "" : orderDetail.getOrderId()));

            // The price resource carries HTML markup, so it is parsed with Html.fromHtml before
            // display.
            Spanned orderPriceText = Html.fromHtml(plugRes.getString(R.string.text_view_evluation_order_price,
                    orderDetail.getOrderPrice() == null ? "" : orderDetail.getOrderPrice()));
            orderPriceTextView.setText(orderPriceText);


            /** 订单商品列表初始化填充数据*/
            if (orderDetail.getOrderDetailProducts() != null && orderDetail.getOrderDetailProducts().size() > 0) {
                // initData runs on every resume, so the list is cleared first to keep repeated
                // resumes from duplicating products.
                orderDetailProducts.clear();
                orderDetailProducts.addAll(orderDetail.getOrderDetailProducts());
                orderImageListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载评价问卷
     */

    public void loadSurveyInfo() {

        // submitSurvey uses the same tradeComment function with bizType "1", so bizType is what
        // separates loading from submitting; this request is keyed by the order's type and pay id.
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.putJsonParam("bizType", "0");
        httpSetting.putJsonParam("orderType", orderDetail.getOrderType());
        httpSetting.putJsonParam("payId",
                orderDetail.getPayId());
        httpSetting.setFunctionId("tradeComment");
        httpSetting.setPost(true);
        httpSetting.setHost(Configuration.getCommentHost());
        httpSetting.setEffect(0);
        httpSetting.setType(1000);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new HttpGroup.OnAllListener() {

            @Override
            public void onProgress(int total, int progress) {
                if (isDestroy) {
                    return;
                }

            }

            @Override
            public void onError(HttpError error) {
                if (isDestroy) {
                    return;
                }

                // A transport error only hides the spinner; this code shows no toast for it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onEnd(HttpResponse httpResponse) {

                JSONObjectProxy jsonObject = httpResponse.getJSONObject();
                if (isDestroy) {
                    return;
                }

                // The spinner is hidden for every reply that arrives, before the body is checked.
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                });

                if (jsonObject == null) {
                    ToastUtils.shortToast(ServiceVoteActivity.this, ERROR_REQUEST_NOTIFY_MESSAGE);
                } else {
                    // A missing "code" counts as -1; any code other than 0 gets the same generic
                    // toast as a null body.
                    int returnCode = JSONHelper.getIntOrNull(jsonObject, "code") == null ? -1 : JSONHelper
                            .getIntOrNull(jsonObject, "code");
                    if (returnCode != 0) {
                        ToastUtils.shortToast(ServiceVoteActivity.this, ERROR_REQUEST_NOTIFY_MESSAGE);
                    } else {
                        onLoadSurveyInfo(jsonObject);
                    }
                }


            }

            @Override
            public void onStart() {
                if (isDestroy) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    }
                });
            }

        });

        // Queued on the pool from BaseActivity; results come back only through the listener above.
        getHttpGroupaAsynPool().add(httpSetting);


    }


    /**
     * 加载问卷
     *
     * @param jsonObject
     */
    @SuppressWarnings("ConstantConditions")
    final void onLoadSurveyInfo(JSONObject jsonObject) {
        try {
            // resultValue is a JSON string, not an object, so it is parsed again; flag "1" means a
            // questionnaire exists, and its body is yet another JSON string from getGson.
            String resultValue = jsonObject.getString("resultValue");
            SurveyResult surveyResult = new SurveyResult(new JSONObject(resultValue));// 问卷实体
            if (!"1".equals(surveyResult.getFlag())) {// 是否有问卷
                post(new Runnable() {
                    @Override
                    public void run() {
                        evluationLayout.setVisibility(View.GONE);
                    }
                });

            } else {
                // The questionnaire is three levels deep: the survey, its groups (midList) and
                // each group's questions (lowerList).
                Survey survey = new Survey(new JSONObject(surveyResult.getGson()));// 问卷实体
                surveyId = survey.getId();
                List<Survey> midList = survey.getListGroup();// 问卷的中间层集合
                StringBuilder sbBuilder;

                // Each question's key joins survey id, group id and question id with X; survey 7,
                // group 3, question 12 gives "7X3X12". keyList and bottomList gain one entry per
                // question.
                for (int i = 0; i < midList.size(); i++) {
                    List<Survey> lowerList = midList.get(i).getListGroup();// 问卷的低层集合
                    bottomList.addAll(lowerList);

                    for (int j = 0; j < lowerList.size(); j++) {
                        sbBuilder = new StringBuilder();
                        sbBuilder.append(survey.getId()).append("X").append(midList.get(i).getId())
                                .append("X").append(lowerList.get(j).getId());

                        keyList.add(sbBuilder.toString());
                    }


                }
                // With no questions, no rows are drawn and submitSurvey sees zero answers for zero
                // questions.
                if (bottomList.size() > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            initSurveyLayout();
                        }
                    });
                }

            }

        } catch (Exception e) {
            // Any parse failure, such as a missing key or a malformed JSON string, hides the whole
            // rating area.
            post(new Runnable() {
                @Override
                public void run() {
                    evluationLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 加载主布局条目
     */
    public void initSurveyLayout() {
        try {
            // Runs through post() on the main thread, after bottomList is complete.
            for (int i = 0; i < bottomList.size(); i++) {

                String topicName = bottomList.get(i).getName();

                // 名称可能带<span>标签，只取标签内的文字
                if (topicName.indexOf("</span>") >= 0) {
                    // For '<span style="c">Speed</span>' the text after the first "> up to </span>
                    // is kept, giving Speed.
                    topicName = topicName.substring(topicName.indexOf("\">") + 2,
                            topicName.indexOf("</span>"));
                }
                // Inflated with no parent; the row is attached by addView at the end of the loop.
                @SuppressLint("InflateParams")
                View needLayoutView = inflater.inflate(
                        R.layout.delivery_coo_make_new_servicecenter_layout, null);
                ((TextView) needLayoutView.findViewById(R.id.delivery_evaluate_service_textview))
                        .setText(topicName + ":");
                RatingBar narmalRatingBar = (RatingBar) needLayoutView
                        .findViewById(R.id.delivery_comment_evaluate_Compositescore);
                // The bar's view id becomes the question id, which links the bar to its keyList
                // entry and its answerMap slot. A non-numeric id throws, and the catch ends the
                // loop with the rows already added kept.
                narmalRatingBar.setId(Integer.parseInt(bottomList.get(i).getId()));
                narmalRatingBar.setTag(bottomList.get(i));
                narmalRatingBar
                        .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                // A bar dragged to zero is raised to a progress of one, so a
                                // cleared bar is not stored as empty.
                                if (ratingBar.getProgress() <= 0) {
                                    ratingBar.setProgress(1);
                                }


                                Answer answer = new Answer();
                                // Stars map to letters in reverse, and fractions are truncated: 5
                                // stars give A1, 1 star gives A5, and 3.5 gives A3.
                                String valueString = "A" + (6 - (int) ratingBar.getRating());
                                answer.setValue(valueString);
                                // 先构建key
                                for (String key : keyList) {

                                    // Matching on the X before the id keeps question 2 from
                                    // matching a key that ends in 12; the first matching key wins.
                                    if (key.endsWith("X" + ratingBar.getId())) {
                                        answer.setKey(key);
                                        break;
                                    }
                                }

                                // Keyed by question id, so changing a rating replaces the earlier
                                // answer instead of adding one.
                                answerMap.put(String.valueOf(ratingBar.getId()), answer);

                            }
                        });

                evaluateServiceLayoutSurveyInfo.addView(needLayoutView);

            }

        } catch (Exception m) {
            // Rows added before the failure stay on screen.
            m.printStackTrace();
        }

    }

    /**
     * 提交问卷
     */

    public void submitSurvey() {

        // answerMap holds one entry per rated bar, so its size equals bottomList's only when every
        // question is rated.
        if (answerMap.values().size() != bottomList.size()) {
            ToastUtils.shortToast(this, "请完成所有评分");

        } else {
            HttpSetting httpSetting = new HttpSetting();
            try {
                // listAnswer is the string from objectToJson, so the answers are nested as text,
                // not as a JSON object.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", surveyId);
                jsonObject.put("listAnswer", objectToJson(answerMap.values()));
                httpSetting.putJsonParam("bizType", "1");
                // The order id comes from Constants, while the pay id comes from the order passed
                // in the Intent.
                httpSetting.putJsonParam("orderId", Constants.ORDER_ID);
                httpSetting.putJsonParam("payId",
                        orderDetail.getPayId());
                httpSetting.putJsonParam("surveyJson", jsonObject.toString());
            } catch (JSONException e) {
                // A JSON error ends the submit silently; nothing is sent and the spinner never
                // appears.
                return;
            }

            httpSetting.setFunctionId("tradeComment");
            httpSetting.setPost(true);
            httpSetting.setHost(Configuration.getCommentHost());
            httpSetting.setEffect(0);
            httpSetting.setType(1000);
            httpSetting.setAlertErrorDialogType(2);
            httpSetting.setListener(new HttpGroup.OnAllListener() {

                @Override
                public void onProgress(int total, int progress) {

                    if (isDestroy) {
                        return;
                    }
                }

                @Override
                public void onError(HttpError error) {

                    if (isDestroy) {
                        return;
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                    });


                }

                @Override
                public void onEnd(HttpResponse httpResponse) {

                    JSONObject jsonObject = httpResponse.getJSONObject();
                    if (isDestroy) {
                        return;
                    }

                    // A null or malformed response is handled by the catch below.
                    try {
                        // resultValue is again a JSON string; its object must carry a success
                        // field.
                        String resultValue = jsonObject.getString("resultValue");
                        JSONTokener jsonTokener = new JSONTokener(resultValue);
                        JSONObject object = (JSONObject) jsonTokener.nextValue();
                        // Boolean.valueOf treats anything other than "true" (in any case) as
                        // failure.
                        final boolean success = Boolean.valueOf(object.get("success").toString());
                        String showMessageString = success ? "发表成功" : "发表失败";
                        ToastUtils.shortToast(ServiceVoteActivity.this, showMessageString);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only the toast is shown.
                                loadingProgressBar.setVisibility(View.GONE);
                                if (success) {
                                    // Puts the page in the rated state, the same one getBundleData
                                    // shows for isPublish 1, and records the submit event.
                                    isPublish = 1;
                                    orderStatusTextView.setVisibility(View.VISIBLE);
                                    evluationLayout.setVisibility(View.GONE);


                                    onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_SUBMIT, "");
                                    loadingProgressBar.setVisibility(View.GONE);

                                }
                            }
                        });

                    } catch (Exception e) {
                        // Both a null reply and malformed content end here with the generic
                        // network-error toast.
                        ToastUtils.shortToast(ServiceVoteActivity.this, ERROR_REQUEST_NOTIFY_MESSAGE);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressBar.setVisibility(View.GONE);
                            }
                        });

                    }

                }

                @Override
                public void onStart() {
                    if (isDestroy) {
                        return;
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressBar.setVisibility(View.VISIBLE);
                        }
                    });


                }

            });

            getHttpGroupaAsynPool().add(httpSetting);


        }

    }

    /**
     * 将提交的问卷内容转换为Json字符串
     */

    private String objectToJson(Collection<Answer> answers) {
        // Builds a flat object from question key to answer letter, for example {"7X3X12":"A1"}.
        // Null answers are skipped, and an exception from put stops the loop but keeps the entries
        // added so far.
        JSONObject object = new JSONObject();

        try {
            for (Answer answer : answers) {
                if (answer != null) {
                    object.put(answer.getKey(), answer.getValue());
                }
            }

        } catch (Exception m) {
            // ignore
        }

        return object.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Network callbacks check this flag and return early once it is set.
        isDestroy = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables post() before initData and the listeners are set up again.
        isStop = false;
        // Runs on every resume, not once; each run refills the product list and replaces the click
        // listeners.
        initData();//初始化数据，填充数据
        setListeners();//设置监听者
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * 上报点击事件。
     */

    final void onClickJDMDataEvent(String eventId, String eventParam) {
        try {
            // The empty strings and -1 are passed through unchanged; exceptions from the analytics
            // call are swallowed so the click still completes.
            JDMtaUtils.sendCommonData(getActivity(), eventId, eventParam,
                    "onClick", CLASS_NAME_SERVICEVOTEFAGEMENT, "", "", "", -1);

        } catch (Exception e) {
            // ignore
        }
    }

    public void post(Runnable runnable) {
        // Work posted while the activity is finishing or stopped is discarded, not kept for later;
        // runnables already queued still run.
        if (getActivity().isFinishing() || isStop) {
            return;
        }
        mHandler.post(runnable);
    }
}
