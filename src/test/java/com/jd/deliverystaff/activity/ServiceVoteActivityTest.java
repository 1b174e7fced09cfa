/*
 * Drives the service survey end to end under Robolectric. Each test opens the courier page with
 * the inherited open(), taps its entry view, and builds ServiceVoteActivity from the intent that
 * tap started. It then checks the screen and the survey data read back from server.data(). The
 * field vote holds the latest survey activity, and rating() reads its bars, so rating() only works
 * after a survey has been built. Tests change server data before opening when it should shape what
 * loads, or between rating and submitting when it should shape the answer.
 */
package com.jd.deliverystaff.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.CourierPageCase;
import support.StandIn;

/** The service survey, opened from the courier page's entry view. */
@RunWith(RobolectricTestRunner.class)
public class ServiceVoteActivityTest extends CourierPageCase {
    /**
     * Set by openFromEntry, or directly by the test that builds the survey itself; it stays null
     * until then.
     */
    private ServiceVoteActivity vote;

    /** Taps the entry view of the courier page and opens the survey it starts. */
    private ServiceVoteActivity openFromEntry() throws Exception {
        open();
        activity.findViewById(R.id.layout_entry_view_in_main).performClick();
        // The start caused by the click is only recorded once the main looper runs, so one
        // simulated second is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        vote = Robolectric.buildActivity(ServiceVoteActivity.class, intent).setup().get();
        // Lets the survey's loading finish before any test reads its views.
        StandIn.settle();
        return vote;
    }

    private RatingBar rating(int row) {
        // The row is picked by position in the survey container, and its bar by the numeric id 7,
        // 8 or 9. These are the same numbers that end the answer keys checked after submitting, so
        // row 0 answers key 10X2X7.
        return (RatingBar) ((ViewGroup) vote.findViewById(R.id.deliver_evaluate_service_Layout_SurveyInfo)).getChildAt(row)
                .findViewById(Integer.parseInt(new String[]{"7", "8", "9"}[row]));
    }

    @Test
    public void surveyOfTheOrderIsAnsweredOnceEveryItemIsRated() throws Exception {
        openFromEntry();
        assertEquals("订单号：54242199586", ((TextView) vote.findViewById(R.id.text_view_delivery_evluation_order_id)).getText().toString());
        assertEquals("订单金额：¥128.50", ((TextView) vote.findViewById(R.id.text_view_delivery_evluation_order_price)).getText().toString());
        ViewGroup items = (ViewGroup) vote.findViewById(R.id.deliver_evaluate_service_Layout_SurveyInfo);
        assertEquals(3, items.getChildCount());
        assertEquals("送货速度:", ((TextView) items.getChildAt(0).findViewById(R.id.delivery_evaluate_service_textview)).getText().toString());

        // Only two of the three items are rated, so the submit must be refused with the
        // complete-all-ratings toast.
        rating(0).setRating(5);
        rating(1).setRating(1);
        vote.findViewById(R.id.deliver_button_service_submitbt).performClick();
        StandIn.settle();
        assertEquals("请完成所有评分", ShadowToast.getTextOfLatestToast());

        rating(2).setRating(3);
        rating(2).setRating(0); // a bar can't go below one star
        vote.findViewById(R.id.deliver_button_service_submitbt).performClick();
        StandIn.settle();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, vote.findViewById(R.id.text_view_delivery_evluation_order_status).getVisibility());
        assertEquals(View.GONE, vote.findViewById(R.id.layout_delivery_evluation).getVisibility());
        JSONObject order = server.data().getJSONObject("orders").getJSONObject("54242199586");
        // isPublish 1 marks the order as voted. The answers are stored as a JSON string inside
        // surveyAnswer, hence the second parse.
        assertEquals(1, order.getInt("isPublish"));
        JSONObject answers = new JSONObject(order.getJSONObject("surveyAnswer").getString("listAnswer"));
        // Stars map to answers in reverse: row 0 at five stars gives A1, and row 1 at one star
        // gives A5.
        assertEquals("A1", answers.getString("10X2X7"));
        assertEquals("A5", answers.getString("10X2X8"));
        // The third bar was set to 0 but stays at one star, so it also gives A5.
        assertEquals("A5", answers.getString("10X3X9"));
    }

    @Test
    public void aRefusedSubmitToastsAndStopsLoading() throws Exception {
        openFromEntry();
        rating(0).setRating(5);
        rating(1).setRating(4);
        rating(2).setRating(3);
        // The order is marked as published after loading but before submitting, so the submit is
        // refused.
        server.data().getJSONObject("orders").getJSONObject("54242199586").put("isPublish", 1); // voted meanwhile
        vote.findViewById(R.id.deliver_button_service_submitbt).performClick();
        StandIn.settle();
        assertEquals("发表失败", ShadowToast.getTextOfLatestToast());
        // After a refusal, the loading view must be hidden again and the rating form must still be
        // shown.
        assertEquals(View.GONE, vote.findViewById(R.id.loading_in_service_vote).getVisibility());
        assertEquals(View.VISIBLE, vote.findViewById(R.id.layout_delivery_evluation).getVisibility());
    }

    @Test
    public void aPublishedOrderOpensStraightToTheVotedView() throws Exception {
        // Set before opening, so the survey loads an order that is already voted.
        server.data().getJSONObject("orders").getJSONObject("54242199586").put("isPublish", 1);
        open();
        activity.findViewById(R.id.layout_entry_view_in_main).performClick();
        // Builds the survey here instead of calling openFromEntry, so this test sets the field
        // vote itself.
        vote = Robolectric.buildActivity(ServiceVoteActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIn.settle();
        assertEquals(View.VISIBLE, vote.findViewById(R.id.text_view_delivery_evluation_order_status).getVisibility());
        assertEquals(View.GONE, vote.findViewById(R.id.layout_delivery_evluation).getVisibility());
    }

    @Test
    public void anOrderWithoutSurveyHidesTheRating() throws Exception {
        // An empty surveys object leaves the order with no survey, so the rating form is hidden.
        server.data().put("surveys", new JSONObject());
        openFromEntry();
        assertEquals(View.GONE, vote.findViewById(R.id.layout_delivery_evluation).getVisibility());
    }
}
