/*
 * Checks the gift part of the courier page: the received count, the recent messages and the
 * horizontal gift list after open(), and sending a gift through the popup that a tap on the list
 * opens. Sending adds a record under staff 9420 in giftRecords and takes beans from test_user_pin,
 * and the tests read both back from server.data(). A refused send leaves the count as it was. The
 * title opens the gift history only when records exist. Toasts here use a custom view, so
 * toastText reads its inner text view.
 */
package com.jd.deliverystaff.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.deliverystaff.activity.GiftHistoryActivity;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.CourierPageCase;
import support.StandIn;

/** Gifts on the courier page: count, recent messages, the list, sending one through the popup. */
@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest extends CourierPageCase {

    /** Taps the gift at position and answers the popup it opens. */
    private PopupWindow tapGift(int position) {
        HorizontalListView gifts = (HorizontalListView) activity.findViewById(R.id.horizon_listview);
        // The position is passed both as position and as id, so the list's item listener sees what
        // a real tap on that cell would give.
        gifts.performItemClick(gifts.getChildAt(position), position, position);
        // The popup is not part of the activity's views, so it is taken as the latest popup the
        // application shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String toastText() {
        // The toast carries its own layout, so its text is read from text_view_toast_text inside
        // that view rather than from the plain toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_view_toast_text)).getText().toString();
    }

    @Test
    public void giftsShowCountRecentMessagesAndTheListInIndexOrder() throws Exception {
        open();
        // The three records in the starting data give a count of 3 and three recent message rows.
        assertEquals("小哥已收到 3 份礼物", text(R.id.text_view_delivery_gift_count));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.delivery_gift_evaluate_layout)).getChildCount());
        HorizontalListView gifts = (HorizontalListView) activity.findViewById(R.id.horizon_listview);
        // Cells follow the gift index, and the free gift comes first.
        assertEquals("鲜花", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_name)).getText().toString());
        assertEquals("免费", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_price_value)).getText().toString());
        assertEquals("咖啡", ((TextView) gifts.getChildAt(1).findViewById(R.id.gift_name)).getText().toString());
        assertEquals("爱心", ((TextView) gifts.getChildAt(3).findViewById(R.id.gift_name)).getText().toString());
    }

    @Test
    public void sendingAGiftRaisesTheCountAndAddsItToTheHistory() throws Exception {
        open();
        PopupWindow popup = tapGift(1);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The hint gives a price of 5 beans for the gift at position 1, which is why the user's
        // beans end at 195 below.
        assertEquals("送出咖啡需消耗5京豆，京豆会转给配送员作为奖励", ((TextView) content.findViewById(R.id.delivery_reward_hint_tv)).getText().toString());
        ((EditText) content.findViewById(R.id.delivery_reward_story_et)).setText("辛苦了");
        content.findViewById(R.id.delivery_reward_submit_btn).performClick();
        StandIn.settle();

        // A successful send closes the popup, shows a toast, and raises the count from 3 to 4
        // without reopening the page.
        assertFalse(popup.isShowing());
        assertEquals("礼物已送出，小哥会收到你的心意", toastText());
        assertEquals("小哥已收到 4 份礼物", text(R.id.text_view_delivery_gift_count));
        JSONArray records = server.data().getJSONObject("giftRecords").getJSONArray("9420");
        // The new record is the last one in the array. Here a tap at list position 1 stored giftId
        // 2.
        JSONObject sent = records.getJSONObject(records.length() - 1);
        assertEquals(2, sent.getInt("giftId"));
        assertEquals("辛苦了", sent.getString("message"));
        assertEquals(195, server.data().getJSONObject("users").getJSONObject("test_user_pin").getInt("beans"));
    }

    @Test
    public void aGiftTheUserCannotPayForIsRefused() throws Exception {
        // The user is set to 1 bean before opening, too few for the gift at position 2, so the
        // send is refused and the count stays at 3.
        server.data().getJSONObject("users").getJSONObject("test_user_pin").put("beans", 1);
        open();
        tapGift(2).getContentView().findViewById(R.id.delivery_reward_submit_btn).performClick();
        StandIn.settle();
        assertEquals("京豆不足", toastText());
        assertEquals("小哥已收到 3 份礼物", text(R.id.text_view_delivery_gift_count));
    }

    @Test
    public void rewardPopupTakesOnlyShortMessagesWithoutSpaces() throws Exception {
        open();
        View content = tapGift(0).getContentView();
        EditText message = (EditText) content.findViewById(R.id.delivery_reward_story_et);
        View submit = content.findViewById(R.id.delivery_reward_submit_btn);
        // A message with a space disables submit and shows the alert text.
        message.setText("谢谢 小哥");
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, content.findViewById(R.id.delivery_reward_story_alert_tv).getVisibility());
        // Ten repeats of a four-character phrase plus one more character, 41 in all, is also
        // refused.
        message.setText("谢谢小哥谢谢小哥谢谢小哥谢谢小哥谢谢小哥谢谢小哥谢谢小哥谢谢小哥谢谢小哥谢谢小哥1");
        assertFalse(submit.isEnabled());
        // An empty message is allowed, and the stored record then gets a default thanks text
        // instead of an empty string.
        message.setText("");
        assertTrue(submit.isEnabled());
        submit.performClick();
        StandIn.settle();
        JSONArray records = server.data().getJSONObject("giftRecords").getJSONArray("9420");
        assertEquals("感谢配送小哥的辛苦付出", records.getJSONObject(records.length() - 1).getString("message"));
    }

    @Test
    public void titleOpensTheGiftHistory() throws Exception {
        open();
        activity.findViewById(R.id.layout_delivery_gift_title).performClick();
        // The start happens on the main looper, so one simulated second is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GiftHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutGiftsTheTitleOpensNothing() throws Exception {
        // An empty record list for staff 9420 gives the no-gift text and leaves the title without
        // a target.
        server.data().getJSONObject("giftRecords").put("9420", new JSONArray());
        open();
        assertEquals("还没有人送小哥礼物，来做第一个吧", text(R.id.text_view_delivery_gift_count));
        activity.findViewById(R.id.layout_delivery_gift_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
