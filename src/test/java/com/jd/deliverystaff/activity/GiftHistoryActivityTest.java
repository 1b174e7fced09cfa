/*
 * Robolectric tests of the gift history list against a local test server. setUp starts the server,
 * sets the static Constants that the requests read, and adds 22 gift records for staff 9420. Each
 * test then calls open, which builds and resumes the activity and settles its first request. Rows
 * are counted from the list adapter minus its footer views, and scrolling and pulling go through
 * StandIn.drag.
 */
package com.jd.deliverystaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.common.ui.pullrefresh.PullToRefreshListView;
import com.jd.plug.deliverystaffplug.constant.Constants;

import deliveryserver.DeliveryServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.StandIn;

/** The gift history: first page, pull to refresh, load more at the end, "no more", back. */
@RunWith(RobolectricTestRunner.class)
public class GiftHistoryActivityTest {
    private DeliveryServer server;
    private ActivityController<GiftHistoryActivity> controller;
    private GiftHistoryActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StandIn.startServer();
        // These statics are read when requests are built, so they must be set before open.
        Constants.STAFF_ERP = "9420";
        Constants.ORDER_ID = "54242199586";
        Constants.USER_PIN = "test_user_pin";
        JSONArray records = server.data().getJSONObject("giftRecords").getJSONArray("9420");
        // Record i has the message 第i份 and a time one second later than record i - 1, so 第21份 is
        // the newest and should head the list.
        for (int i = 0; i < 22; i++) {
            records.put(new JSONObject().put("pin", "lily_pin").put("giftId", 1).put("message", "第" + i + "份")
                    .put("time", 1765300000000L + i * 1000L));
        }
    }

    @After
    public void tearDown() {
        // controller is only assigned in open, so every test must call open before this runs.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(GiftHistoryActivity.class).setup();
        activity = controller.get();
        StandIn.settle();
        list = ((PullToRefreshListView) activity.findViewById(R.id.gift_history_list)).getRefreshableView();
    }

    private int rows() {
        // The adapter also counts footer views, so they are subtracted to leave only record rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls to the last row and lets go there, as a user reaching the end does. */
    private void scrollToEnd() throws Exception {
        StandIn.drag(list, 400, -4000);
    }

    @Test
    public void pagesOfTwentyNewestFirstUntilNoMore() throws Exception {
        open();
        assertEquals("获赠记录", ((TextView) activity.findViewById(R.id.text_view_common_title_content)).getText().toString());
        // The first page holds 20 rows. The next scroll should bring the total to 25, and a
        // further scroll adds none; it shows the "no more" toast and changes the footer text.
        assertEquals(20, rows());
        assertEquals("第21份", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_gift_history_item_comment)).getText().toString());

        scrollToEnd();
        assertEquals(25, rows());
        scrollToEnd();
        assertEquals(25, rows());
        assertTrue(ShadowToast.showedToast("没有更多的获赠记录了"));
        TextView footer = (TextView) list.findViewById(R.id.pull_to_load_footer_hint_textview_delivery);
        assertEquals("没有更多数据了", footer.getText().toString());
    }

    @Test
    public void pullingDownRefreshesTheFirstPage() throws Exception {
        open();
        server.data().getJSONObject("giftRecords").getJSONArray("9420").put(new JSONObject().put("pin", "test_user_pin")
                .put("giftId", 2).put("message", "刚送的").put("time", 1765500000000L));
        StandIn.drag(activity.findViewById(R.id.gift_history_list), 10, 400);
        assertEquals("刚送的", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_gift_history_item_comment)).getText().toString());
        assertEquals(20, rows());

        // Replacing the records with an empty array makes the next refresh return no rows, and the
        // pull-refresh state must still end.
        server.data().getJSONObject("giftRecords").put("9420", new JSONArray());
        StandIn.drag(activity.findViewById(R.id.gift_history_list), 10, 400);
        assertEquals(0, rows());
        assertFalse(((PullToRefreshListView) activity.findViewById(R.id.gift_history_list)).isPullRefreshing());
    }

    @Test
    public void aFailedPageToastsAndBackFinishes() throws Exception {
        // Stopping the server before open makes the first page request fail.
        server.stop();
        open();
        assertTrue(ShadowToast.showedToast("网络异常"));
        activity.findViewById(R.id.button_common_title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
