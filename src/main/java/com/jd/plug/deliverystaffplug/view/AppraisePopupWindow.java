/*
 * Shows a bottom popup for rating a delivery person and sends the rating to the server. The rating
 * bar and displayWindow both go through selectStar. selectStar records the star, shows that star's
 * labels from the setListMap map in six checkboxes, and enables submit only once a star is chosen.
 * submit puts the checked label codes, the order fields from Constants, the star, the comment and
 * an MD5 token into a JSON body. It sends that body as a GET query on the asynchronous HttpGroup
 * pool and hands each outcome to complete. complete runs on the caller's Handler, re-enables
 * submit, resets the window after a success and then tells the listener.
 */
package com.jd.plug.deliverystaffplug.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.EvaluateLabel;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价配送员：选星级后显示该星级的标签，可选标签、写评论，提交后回调IOnEvaluateCompleteListener
 */
public class AppraisePopupWindow extends PopupWindow {

    /** 各星级的说明 */
    private static final String[] STAR_COMMENTS = {"请为配送小哥打分", "非常差", "差", "一般", "满意", "非常满意"};

    /**
     * Receives the outcome of each submit through the constructor's Handler. The result is the
     * server's message or the network-error text.
     */
    public interface IOnEvaluateCompleteListener {
        /**
         * @param succ   1 成功，0 失败
         * @param result 提示信息
         */
        void onComplete(int succ, String result);
    }

    private final Activity mActivity;
    private final Handler mHandler;
    private final RatingBarView mRatingBar;
    private final TextView mStarCommentTv;
    private final CheckBox[] mLabelBoxes;
    private final EditText mCharactersEt;
    private final Button mSubmitBtn;
    /**
     * Starts as an empty map, so selectStar hides every label until setListMap is called. It must
     * not be null, because selectStar reads it without a check.
     */
    private Map<Integer, List<EvaluateLabel>> mListMap = new HashMap<Integer, List<EvaluateLabel>>();
    private IOnEvaluateCompleteListener mCompleteListener;
    /**
     * The current star, where 0 means none chosen. It is kept across dismiss unless a submit
     * succeeds, which resets it to 0.
     */
    private int mStar;

    public AppraisePopupWindow(Activity activity, Handler handler) {
        // The last argument makes the window focusable, so the comment EditText can take keyboard
        // input.
        super(activity.getLayoutInflater().inflate(R.layout.delivery_staff_evaluate_courier_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mHandler = handler;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        mRatingBar = (RatingBarView) view.findViewById(R.id.delivery_rating_bar);
        mStarCommentTv = (TextView) view.findViewById(R.id.delivery_star_comment_tv);
        mCharactersEt = (EditText) view.findViewById(R.id.delivery_evaluate_characters_et);
        mSubmitBtn = (Button) view.findViewById(R.id.delivery_evaluate_submit_btn);
        // The layout provides six boxes, so selectStar shows at most six labels for a star and
        // ignores any beyond that.
        mLabelBoxes = new CheckBox[]{
                (CheckBox) view.findViewById(R.id.delivery_evaluate_courier_label_one_cb),
                (CheckBox) view.findViewById(R.id.delivery_evaluate_courier_label_two_cb),
                (CheckBox) view.findViewById(R.id.delivery_evaluate_courier_label_three_cb),
                (CheckBox) view.findViewById(R.id.delivery_evaluate_courier_label_four_cb),
                (CheckBox) view.findViewById(R.id.delivery_evaluate_courier_label_five_cb),
                (CheckBox) view.findViewById(R.id.delivery_evaluate_courier_label_six_cb)};
        // The rating bar's count is taken as the new star and goes straight to selectStar.
        mRatingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object object, int count) {
                selectStar(count);
            }
        });
        view.findViewById(R.id.delivery_evaluate_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 各星级的标签，key为星级1~5
     */
    public void setListMap(Map<Integer, List<EvaluateLabel>> listMap) {
        mListMap = listMap;
    }

    public void setCompleteListener(IOnEvaluateCompleteListener completeListener) {
        mCompleteListener = completeListener;
    }

    public void displayWindow(View anchor) {
        // Re-applying the stored star unchecks and refreshes the labels, so a reopened window
        // shows no stale checks. After a successful submit this shows the prompt with submit
        // disabled.
        selectStar(mStar);
        showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the labels of that star (at most six), unchecked; submitting needs a star.
     */
    final void selectStar(int star) {
        mStar = star;
        mRatingBar.setStar(star, false);
        // The star must lie in 0..5, because it indexes STAR_COMMENTS, and 0 shows the prompt
        // text.
        mStarCommentTv.setText(STAR_COMMENTS[star]);
        List<EvaluateLabel> labels = mListMap.get(star);
        for (int i = 0; i < mLabelBoxes.length; i++) {
            // A box is shown only when the star has a label at its index. With three labels, boxes
            // 0 to 2 show and boxes 3 to 5 are hidden.
            boolean shown = labels != null && i < labels.size();
            mLabelBoxes[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            mLabelBoxes[i].setChecked(false);
            mLabelBoxes[i].setText(shown ? labels.get(i).getTagName() : "");
            // The tag carries the label so submit can read its code; hidden boxes get a null tag.
            mLabelBoxes[i].setTag(shown ? labels.get(i) : null);
        }
        // With no star chosen (star 0), the submit button stays disabled.
        mSubmitBtn.setEnabled(star > 0);
    }

    private void submit() {
        JSONObject body = new JSONObject();
        String url;
        try {
            JSONArray tagCodes = new JSONArray();
            for (CheckBox box : mLabelBoxes) {
                // Only boxes that are both visible and checked count. Their tags are the labels
                // set by the last selectStar.
                if (box.getVisibility() == View.VISIBLE && box.isChecked()) {
                    tagCodes.put(((EvaluateLabel) box.getTag()).getTagCode());
                }
            }
            // The order fields come from Constants, so those values must be set before submit
            // runs.
            body.put("staffId", Constants.STAFF_ERP);
            body.put("orderId", Constants.ORDER_ID);
            body.put("sessionId", Constants.SESSION_ID);
            body.put("userPin", Constants.USER_PIN);
            body.put("starLevel", mStar);
            body.put("tagCodes", tagCodes);
            body.put("content", mCharactersEt.getText().toString().trim());
            // The token is the MD5 hex of staff ERP, user pin and order id followed by a fixed
            // suffix, with android- put in front.
            body.put("token", "android-" + MD5Util.tokenCreator(Constants.STAFF_ERP + Constants.USER_PIN + Constants.ORDER_ID + "YOUR_TOKEN_SALT"));
            // The whole body goes URL-encoded into the query string, because the request below is
            // sent as a GET.
            url = "https://api.example/small/submitEvaluate?body=" + URLEncoder.encode(body.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            // On a JSON or encoding error nothing is sent, the button is left as it was and the
            // listener is not called.
            return;
        }
        // Disabled while the request is in flight to block double submits; complete enables it
        // again.
        mSubmitBtn.setEnabled(false);
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setPost(false);
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setReadTimeout(5000);
        httpSetting.setAlertErrorDialogType(2);
        httpSetting.setListener(new HttpGroup.OnAllListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                JSONObject json = httpResponse.getJSONObject();
                JSONObject data = json == null ? null : json.optJSONObject("data");
                Integer msgCode = json == null ? null : JSONHelper.getIntOrNull(json, "msgCode");
                // Success needs msgCode to be present and equal to 0, plus a data object. Anything
                // else, including a missing JSON body, is reported with succ 0 and the
                // network-error text.
                if (msgCode == null || msgCode != 0 || data == null) {
                    complete(0, mActivity.getString(R.string.text_view_toast_net_error));
                } else {
                    // Even then succ comes from data.success, so the server can still refuse with
                    // its own message.
                    complete(data.optBoolean("success") ? 1 : 0, data.optString("message"));
                }
            }

            @Override
            public void onError(HttpError error) {
                complete(0, mActivity.getString(R.string.text_view_toast_net_error));
            }
        });
        // Queued on the asynchronous pool, so submit returns at once and the result arrives
        // through the listener above.
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    private void complete(final int succ, final String result) {
        // Posted to mHandler so the button, the text and the dismiss are handled on that handler's
        // thread rather than in the network callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubmitBtn.setEnabled(true);
                if (succ == 1) {
                    // On success the star and the comment are cleared, so the next displayWindow
                    // starts from the prompt. On failure both are kept for a retry.
                    mStar = 0;
                    mCharactersEt.setText("");
                    dismiss();
                }
                // The listener hears every outcome, and only after the window state has been
                // updated.
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete(succ, result);
                }
            }
        });
    }
}
