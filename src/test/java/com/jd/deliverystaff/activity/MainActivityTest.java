/*
 * Robolectric tests of the courier page MainActivity against the test server provided by
 * CourierPageCase. Each test edits the server's JSON before or between loads to steer what the
 * page receives. Tests open the page, settle pending requests with StandIn.settle, and then check
 * views, toasts, started intents and the server's data after actions. Some tests close and reopen
 * the page so that a changed response is read on a fresh load; tap sends a touch-down and touch-up
 * pair to views that respond to touches.
 */
package com.jd.deliverystaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.deliverystaff.activity.fragment.MapFragment;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.DeliveryPSYMapInfo;
import com.jd.plug.deliverystaffplug.view.WarpLinearLayout;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.CourierPageCase;
import support.StandIn;

/** The courier page as the program starts it: MainActivity with the host's extras. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CourierPageCase {
    static final String ORDER = "54242199586";

    /**
     * Returns the live order object, so edits to it change what the server answers next.
     */
    private JSONObject order() throws Exception {
        return server.data().getJSONObject("orders").getJSONObject(ORDER);
    }

    @Test
    public void extrasOfTheHostReachTheRequests() throws Exception {
        open();
        assertEquals(ORDER, Constants.ORDER_ID);
        assertEquals("9420", Constants.STAFF_ERP);
        assertEquals("test_user_pin", Constants.USER_PIN);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void evaluateButtonShowsWhileTheOrderHasLabelsToEvaluate() throws Exception {
        open();
        // While the order has labels to evaluate, the button shows, and the main container's
        // bottom margin equals the button's height. The xhdpi qualifier makes that dimension in
        // pixels differ from its dp value.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delivery_evaluate_submit_btn).getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.delivery_evaluate_submit_btn_height),
                ((FrameLayout.LayoutParams) activity.findViewById(R.id.layout_main_container).getLayoutParams()).bottomMargin);
        assertEquals(0, activity.isPublish);
        assertEquals("128.50", activity.orderDetail.getOrderPrice());
        assertEquals(2, activity.orderDetail.getOrderDetailProducts().size());
        close();

        // An order marked as evaluated, read on a fresh load, hides the button.
        order().put("evaluated", true);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.delivery_evaluate_submit_btn).getVisibility());
    }

    @Test
    public void staffCardShowsTheProfileAndTogglesTheMoreTags() throws Exception {
        open();
        assertEquals("张小快递员同学", text(R.id.delivery_base_info_name));
        assertEquals("员工编号:BJ-9420", text(R.id.delivery_base_info_deliveryno));
        assertEquals("北京亦庄站", text(R.id.delivery_base_info_address));
        assertEquals("13800138000", text(R.id.delivery_base_info_phone));
        WarpLinearLayout first = (WarpLinearLayout) activity.findViewById(R.id.warpLinearLayout_first);
        WarpLinearLayout more = (WarpLinearLayout) activity.findViewById(R.id.warpLinearLayout_more);
        // Six labels go to the first group and the rest to the more group. The more group stays
        // hidden until the more layout is tapped, and a second tap collapses it and restores the
        // text.
        assertEquals(6, first.getChildCount());
        assertEquals("送货上门 999+", ((TextView) first.getChildAt(2)).getText().toString());
        assertEquals(1, more.getChildCount()); // 速度一般 1; the labels counted 0 are left out
        assertEquals(View.GONE, more.getVisibility());

        activity.findViewById(R.id.delivery_label_more_layout).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("收起", text(R.id.delivery_label_more_text));
        activity.findViewById(R.id.delivery_label_more_layout).performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals("查看更多标签", text(R.id.delivery_label_more_text));
    }

    @Test
    public void phoneCallsOnlyWithThePermission() throws Exception {
        open();
        // With CALL_PHONE denied, tapping the call icon starts nothing. Once the permission is
        // granted, tapping the number itself starts an ACTION_CALL with "tel:" plus the number.
        shadowOf(activity).denyPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.delivery_base_info_phone_call).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.delivery_base_info_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void staffWithAnInvalidPhoneHidesIt() throws Exception {
        // A five-digit number is expected to count as invalid, so both the number and the call
        // icon are hidden.
        server.data().getJSONObject("staff").getJSONObject("9420").put("phone", "12345");
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.delivery_base_info_phone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delivery_base_info_phone_call).getVisibility());
    }

    @Test
    public void photoOpensTheBigPhoto() throws Exception {
        open();
        activity.findViewById(R.id.delivery_base_info_photo).performClick();
        // Settling lets the photo load, so the dialog's image is a bitmap.
        StandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView photo = (ImageView) dialog.findViewById(R.id.delivery_base_info_photo);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void statisticsShowTheStaffHonor() throws Exception {
        open();
        assertEquals("730", text(R.id.attr_value_sum_time));
        assertEquals("36500", text(R.id.attr_value_sum_bag));
        assertEquals("12", text(R.id.attr_value_sum_me));
        assertEquals("1.50", text(R.id.sum_road_progress));
        assertEquals("平均每单配送 1.5 公里", text(R.id.text_view_attribute_sum_road_display_content));
        // Advancing the main looper's clock by three seconds runs the delayed work that sets the
        // road total before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("12345.6", text(R.id.attr_value_sum_road));
        close();

        // An empty deliveryRound is expected to show as 0.00 on a fresh load.
        server.data().getJSONObject("staff").getJSONObject("9420").getJSONObject("honor").put("deliveryRound", "");
        open();
        assertEquals("0.00", text(R.id.sum_road_progress));
    }

    @Test
    public void gameBannerTapOpensItsUrl() throws Exception {
        open();
        View banner = activity.findViewById(R.id.game_icon_view);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        banner.performClick();
        assertEquals("https://game.example/play", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void gameBannerWithoutImageStaysHidden() throws Exception {
        // Pointing the banner at an image that isn't available leaves the banner's parent hidden.
        server.data().getJSONObject("gameBanner").put("middleBannerUrl", "https://img.example/game/missing.png");
        open();
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.game_icon_view).getParent()).getVisibility());
    }

    @Test
    public void mapShowsTheDistanceAndTheHurryButtonPresses() throws Exception {
        final List<TextView> tips = new ArrayList<TextView>();
        // The factory intercepts inflation of the TextView whose android:id is map_psy_ib and
        // keeps each instance, so the map tip's text can be read. Every other view gets null and
        // inflates normally.
        launch(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                if ("TextView".equals(name) && attrs.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res/android", "id", 0) == R.id.map_psy_ib) {
                    TextView tip = new TextView(context, attrs);
                    tips.add(tip);
                    return tip;
                }
                return null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        StandIn.settle();
        assertEquals("距您1.7公里，小哥正在奔跑中...", tips.get(0).getText().toString());

        TextView hurry = (TextView) activity.findViewById(R.id.map_hurryup_order_btn);
        assertEquals("催小哥快点", hurry.getText().toString());
        // One press reminds the courier: the server's canRemind becomes false and the button text
        // changes.
        hurry.performClick();
        StandIn.settle();
        assertEquals("已通知快递小哥，正在火速派送中。。。", ShadowToast.getTextOfLatestToast());
        assertFalse(order().getJSONObject("remind").getBoolean("canRemind"));
        assertEquals("已催促小哥", hurry.getText().toString());
        // pressed once: the button now leads to the activity page
        hurry.performClick();
        assertEquals("https://act.example/game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void trackPollingMovesTheCourierAndItsMarkerOpensTheTrackPage() throws Exception {
        open();
        // Adds a new track point, then runs ten seconds of the main looper so the page's polling
        // picks it up before the marker is tapped.
        order().getJSONArray("track").put(new JSONObject().put("lat", "39.7850").put("lng", "116.5000").put("gpsTime", "1765421200000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StandIn.settle();
        MapView map = (MapView) activity.findViewById(R.id.mapview);
        // Tapping 3 px above the map centre is expected to hit the courier's marker, which opens
        // the track page carrying the newest GPS point.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f - 3);
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(PSYMapActivity.class.getName(), track.getComponent().getClassName());
        DeliveryPSYMapInfo info = (DeliveryPSYMapInfo) track.getSerializableExtra(MapFragment.INTENT_DELIVERYPSYMAPINFO);
        assertEquals("1765421200000", info.getGpsList().get(info.getGpsList().size() - 1).getGpsTime());
        // Building PSYMapActivity from the started intent checks that its extras are enough to set
        // the activity up.
        assertNotNull(Robolectric.buildActivity(PSYMapActivity.class, track).setup().get());
    }

    @Test
    public void mapHidesWhenTheCourierHasNoPosition() throws Exception {
        // The map's parent is hidden when there are no track points, and also when there is a
        // track point but no customer latitude.
        order().put("track", new JSONArray());
        open();
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.mapview).getParent()).getVisibility());
        close();

        order().getJSONObject("customerGps").put("lat", "");
        order().put("track", new JSONArray().put(new JSONObject().put("lat", "39.7750").put("lng", "116.4900").put("gpsTime", "1765420000000")));
        open();
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.mapview).getParent()).getVisibility());
    }

    @Test
    public void aSecondPageFillsThoughTheFirstStopsAfterItResumed() throws Exception {
        open();
        ActivityController<MainActivity> first = controller;
        synchronized (server.data()) { // the second page's answers come after the first page stops
            launch(null);
            first.pause().stop();
        }
        StandIn.settle();
        // The second page still fills its hurry button and gift count after the first page
        // stopped.
        assertEquals("催小哥快点", text(R.id.map_hurryup_order_btn));
        assertEquals("小哥已收到 3 份礼物", text(R.id.text_view_delivery_gift_count));
        first.destroy();
    }

    @Test
    public void bannersShowTheUnexpiredOnesAndOpenTheLinkOfThePageTapped() throws Exception {
        open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.delivery_banner_view_pager);
        List<String> links = new ArrayList<String>();
        // Each of four pages clicks the visible pager child and records the link started. The
        // expected links alternate between two banners, so the pager wraps around.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                    pager.getChildAt(i).performClick();
                }
            }
            links.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(Arrays.asList("https://act.example/spring", "https://act.example/summer",
                "https://act.example/spring", "https://act.example/summer"), links);
    }

    @Test
    public void bannersHideWhenAllHaveExpired() throws Exception {
        JSONArray banners = server.data().getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            // Giving every banner an end time in the past leaves none to show, so the banner
            // fragment is hidden.
            banners.getJSONObject(i).put("endTime", 1500000000000L);
        }
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_banner_view_in_main).getVisibility());
    }

    @Test
    public void shareOpensTheChooserWithTheCourierPage() throws Exception {
        open();
        activity.findViewById(R.id.button_common_title_right).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain the courier page link, with the staff number and the order
        // id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/courier?staffNo=9420&orderId=" + ORDER));
    }

    @Test
    public void backFinishes() throws Exception {
        open();
        activity.findViewById(R.id.button_common_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestsToastAndHideTheirParts() throws Exception {
        // With the server stopped before launch, every request fails. The result is a network
        // toast, and the labels, the evaluate button and the gift part are all hidden.
        server.stop();
        launch(null);
        StandIn.settle();
        assertTrue(ShadowToast.showedToast("网络异常"));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_delivery_label_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delivery_evaluate_submit_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_gift_view_in_main).getVisibility());
    }

    /**
     * Sends a DOWN event and then an UP event 50 ms later at the same point, both with the same
     * down time, which a view handles as a tap.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
