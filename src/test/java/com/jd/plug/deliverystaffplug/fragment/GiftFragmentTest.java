/*
 * Checks the plug-in's gift part inside the PlugHostCase host: the gift list and count, sending a
 * free gift at once and a priced one only after a confirm dialog, refusal when beans are short,
 * and the history opened from the title. The tests read gift records of staff 9420 and the user's
 * beans back from server.data(). The history holds ten records a page, grows on a drag up, reloads
 * on a pull down, and toasts once nothing more is left. Back returns to the gift part with its
 * count refreshed.
 */
package com.jd.plug.deliverystaffplug.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.common.ui.pullrefresh.PullToRefreshListView;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.PlugHostCase;
import support.StandIn;

/** The plug-in's gifts: the list, sending with a confirmation when priced, the count, the history. */
@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest extends PlugHostCase {

    private void tapGift(int position) throws Exception {
        HorizontalListView gifts = (HorizontalListView) host.findViewById(R.id.horizon_listview);
        gifts.performItemClick(gifts.getChildAt(position), position, position);
        // Settles after every tap, so the dialog or the send result can be checked right away.
        StandIn.settle();
    }

    private JSONArray records() throws Exception {
        return server.data().getJSONObject("giftRecords").getJSONArray("9420");
    }

    private static String toastText() {
        // The plug-in's toast layout uses its own toast_text view, unlike the courier page's
        // toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void giftsAreListedByIndexAndAFreeOneIsSentAtOnce() throws Exception {
        open();
        HorizontalListView gifts = (HorizontalListView) host.findViewById(R.id.horizon_listview);
        assertEquals("鲜花", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_name)).getText().toString());
        assertEquals("免费", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_price_value)).getText().toString());
        assertEquals("爱心", ((TextView) gifts.getChildAt(3).findViewById(R.id.gift_name)).getText().toString());
        assertEquals("3", text(R.id.gift_count_value));

        tapGift(0);
        // A free gift opens no dialog: it is sent at once and the count goes from 3 to 4.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("配送员收到你送的鲜花（虚拟）啦，太贴心了！", toastText());
        assertEquals("4", text(R.id.gift_count_value));
        assertEquals(4, records().length());
    }

    @Test
    public void aPricedGiftAsksFirst() throws Exception {
        open();
        tapGift(2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button sends nothing, so the records stay at three.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.settle();
        assertEquals(3, records().length());

        tapGift(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        // The cake costs 10 beans, so the user's beans fall by 10 to 190.
        assertEquals("配送员收到你送的蛋糕（虚拟）和10京豆，太感动了！", toastText());
        assertEquals("4", text(R.id.gift_count_value));
        assertEquals(190, server.data().getJSONObject("users").getJSONObject("test_user_pin").getInt("beans"));
    }

    @Test
    public void aGiftTheUserCannotPayForIsRefused() throws Exception {
        // lily_pin's beans are too few for the gift at position 3, so accepting the confirm still
        // ends in a refusal and an unchanged count.
        open("lily_pin");
        tapGift(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertEquals("京豆不足", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(R.id.gift_count_value));
    }

    @Test
    public void titleOpensTheHistoryInPagesOfTenAndBackReturns() throws Exception {
        // Nine added records give 12 in all, so the first page shows 10 and the first drag adds
        // the last 2.
        for (int i = 0; i < 9; i++) {
            records().put(new JSONObject().put("pin", "lily_pin").put("giftId", 2).put("message", "").put("time", 1765300000000L + i));
        }
        open();
        host.findViewById(R.id.gift_title).performClick();
        StandIn.settle();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.gift_history_list)).getRefreshableView();
        // Footer rows are subtracted so that only records are counted.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Lily", ((TextView) list.getChildAt(0).findViewById(R.id.jd_user_username)).getText().toString());

        // Dragging 4000 px up from y 400 reaches the end of the list and loads the next page.
        StandIn.drag(list, 400, -4000);
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
        StandIn.drag(list, 400, -4000);
        // With all 12 loaded, another drag only toasts that no more records exist.
        assertEquals("没有更多的获赠记录了", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.button_self).performClick();
        StandIn.settle();
        // Back returns to the gift part, which now shows the new total of 12.
        assertEquals("12", text(R.id.gift_count_value));
    }

    @Test
    public void pullingDownRetriesAFailedHistoryAndEmptiesIt() throws Exception {
        open();
        // Removing staff 9420 after opening makes the history request fail with a network error
        // toast. The entry is put back before the pull, so the retry succeeds.
        JSONObject staff = (JSONObject) server.data().getJSONObject("staff").remove("9420");
        host.findViewById(R.id.gift_title).performClick();
        StandIn.settle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        server.data().getJSONObject("staff").put("9420", staff);
        PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.gift_history_list);
        ListView list = pull.getRefreshableView();
        // A 400 px pull down from y 10 triggers the refresh.
        StandIn.drag(pull, 10, 400);
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());

        ImageView avatar = (ImageView) list.getChildAt(0).findViewById(R.id.jd_user_touxiang);
        Drawable lily = avatar.getDrawable();
        assertTrue(lily instanceof BitmapDrawable);
        // Binding position 1 into Lily's row must replace her bitmap, so a reused row never keeps
        // the previous sender's avatar.
        list.getAdapter().getView(1, list.getChildAt(0), list); // the anonymous sender's row, reusing Lily's
        assertNotSame(lily, avatar.getDrawable());

        // After the records are emptied, the refresh gives zero rows and must end the refreshing
        // state.
        server.data().getJSONObject("giftRecords").put("9420", new JSONArray());
        StandIn.drag(pull, 10, 400);
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertFalse(pull.isPullRefreshing());
    }

    @Test
    public void withoutGiftsTheTitleStaysClosed() throws Exception {
        server.data().getJSONObject("giftRecords").put("9420", new JSONArray());
        open();
        assertEquals("还没有收到礼物", text(R.id.gift_count_text));
        // With no records, the count value is hidden and the title opens nothing, so the history
        // list is never added.
        assertEquals(View.GONE, host.findViewById(R.id.gift_count_value).getVisibility());
        host.findViewById(R.id.gift_title).performClick();
        StandIn.settle();
        assertNull(host.findViewById(R.id.gift_history_list));
    }

}
