/*
 * Shows a bottom popup for sending a gift to a delivery person, with the chosen gift, an anonymity
 * checkbox and an optional message. setReward fills in the photo, the checkbox and the price hint.
 * Clicking the photo steps through the list from setGifts using the static giftrePosition. A text
 * watcher keeps the submit button and the alert in line with isMessageValid. Submit hands the
 * gift, the flag and the message to the callback without closing the window; close dismisses and
 * reports a cancel, and reward dismisses after a gift has been sent.
 */
package com.jd.plug.deliverystaffplug.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.GiftInfo;
import com.jingdong.common.utils.JDImageUtils;

import java.util.List;

/**
 * 送礼物：显示所选礼物，可匿名、可留言，提交后回调OnSubmitRewardCallBack
 */
public class RewardPopupWindow extends PopupWindow {

    /** 留言最多字数 */
    private static final int MESSAGE_MAX_LENGTH = 40;

    /** 礼物列表中被点选的位置 */
    public static int giftrePosition;

    /**
     * onSubmitReward receives the gift, the anonymity flag and a message that is never empty,
     * because the default text replaces an empty one. onCancelReward follows the close button.
     */
    public interface OnSubmitRewardCallBack {
        void onSubmitReward(GiftInfo giftInfo, boolean isAnonymous, String message);

        void onCancelReward();
    }

    private final Activity mActivity;
    private final ImageView mGiftPhoto;
    private final TextView mHintTv;
    private final EditText mStoryEt;
    private final TextView mStoryAlertTv;
    private final CheckBox mAnonymousBox;
    private final Button mSubmitBtn;
    /**
     * May be null, in which case submit does nothing and close only dismisses the window.
     */
    private OnSubmitRewardCallBack mCallBack;
    /**
     * Set through setDeliveryRewardGiftPhoto or setReward; submit does nothing while it is null.
     */
    private GiftInfo mGiftInfo;
    /**
     * The gifts the photo click cycles through; a null or empty list turns cycling off.
     */
    private List<GiftInfo> mGifts;

    public RewardPopupWindow(Activity activity) {
        this(activity, null);
    }

    public RewardPopupWindow(Activity activity, OnSubmitRewardCallBack callBack) {
        // Focusable, so the message EditText can take keyboard input.
        super(activity.getLayoutInflater().inflate(R.layout.delivery_gift_reward_popup_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mCallBack = callBack;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = getContentView();
        mGiftPhoto = (ImageView) view.findViewById(R.id.delivery_reward_gift_photo);
        mHintTv = (TextView) view.findViewById(R.id.delivery_reward_hint_tv);
        mStoryEt = (EditText) view.findViewById(R.id.delivery_reward_story_et);
        mStoryAlertTv = (TextView) view.findViewById(R.id.delivery_reward_story_alert_tv);
        mAnonymousBox = (CheckBox) view.findViewById(R.id.delivery_reward_check_box);
        mSubmitBtn = (Button) view.findViewById(R.id.delivery_reward_submit_btn);
        mStoryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear in displayWindow, so the alert and the
                // submit button follow the current text.
                boolean valid = isMessageValid(s.toString());
                mStoryAlertTv.setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
                mSubmitBtn.setEnabled(valid);
            }
        });
        mGiftPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点礼物图片换下一个礼物
                if (mGifts != null && !mGifts.isEmpty()) {
                    // giftrePosition is static, so the position is shared by all instances and
                    // kept between windows. With three gifts it goes 0, 1, 2, then back to 0.
                    giftrePosition = (giftrePosition + 1) % mGifts.size();
                    // The checkbox's own state is passed back, so switching gifts keeps the
                    // anonymity choice.
                    setReward(mGifts.get(giftrePosition), mAnonymousBox.isChecked(), 0);
                }
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mStoryEt.getText().toString();
                // The message is checked again here, because setSubmitButtonEnabled can enable the
                // button whatever the text holds.
                if (mGiftInfo == null || !isMessageValid(message) || mCallBack == null) {
                    return;
                }
                // The window is not dismissed here; reward closes it later.
                mCallBack.onSubmitReward(mGiftInfo, mAnonymousBox.isChecked(), message.length() == 0
                        ? mActivity.getString(R.string.text_view_delivery_gift_comment_default) : message);
            }
        });
        view.findViewById(R.id.delivery_reward_close_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed first, then the cancel is reported.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onCancelReward();
                }
            }
        });
    }

    /**
     * 留言最多40个字，不能有空格和换行；可以不写
     */
    static boolean isMessageValid(String message) {
        // (?s) lets the dot match line breaks, so any whitespace character anywhere fails the
        // check. An empty message passes, a message with one space fails, and length counts UTF-16
        // units.
        return message.length() <= MESSAGE_MAX_LENGTH && !message.matches("(?s).*\\s.*");
    }

    public void setOnSubmitRewardCallBack(OnSubmitRewardCallBack callBack) {
        mCallBack = callBack;
    }

    public void setDeliverySolidHintTvContent(CharSequence content) {
        mHintTv.setText(content);
    }

    public void setDeliveryRewardGiftPhoto(GiftInfo giftInfo) {
        mGiftInfo = giftInfo;
        // A gift without an image loads null; otherwise the image path is joined to the image
        // prefix under n3/. giftInfo must not be null.
        JDImageUtils.displayImage(giftInfo.getImage() == null ? null
                : Constants.IMAGE_URL_PREFIX + "n3/" + giftInfo.getImage(), mGiftPhoto);
    }

    public void setVisibility(int visibility) {
        // Shows or hides only the content view, while the popup itself stays open.
        getContentView().setVisibility(visibility);
    }

    /**
     * The gift, whether it goes anonymously, and the hint that tells its price.
     */
    public void setReward(GiftInfo giftInfo, boolean isAnonymous, int beansCount) {
        setDeliveryRewardGiftPhoto(giftInfo);
        mAnonymousBox.setChecked(isAnonymous);
        // The hint is HTML built from a string resource, with the gift's name and price as its
        // arguments.
        setDeliverySolidHintTvContent(Html.fromHtml(mActivity.getString(
                R.string.text_view_delivery_gift_send_before_dialog_text, giftInfo.getGiftName(), giftInfo.getPrice())));
    }

    public void setGifts(List<GiftInfo> gifts) {
        mGifts = gifts;
    }

    public void showWindow() {
        displayWindow(mActivity.getWindow().getDecorView());
    }

    public void displayWindow(View anchor) {
        // Clearing the message runs the text watcher, so the alert hides and submit is enabled
        // again before the window shows.
        mStoryEt.setText("");
        showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void setSubmitButtonEnabled(boolean enabled) {
        // Sets the button directly, without validating the message; submit still checks it.
        mSubmitBtn.setEnabled(enabled);
    }

    /**
     * 礼物已送出：关闭
     */
    public void reward(GiftInfo giftInfo, boolean isAnonymous, int count) {
        // Closes the window once a gift has been sent.
        dismiss();
    }
}
