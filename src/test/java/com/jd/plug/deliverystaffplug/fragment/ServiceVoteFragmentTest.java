package com.jd.plug.deliverystaffplug.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.PlugHostCase;
import support.StandIn;

/** The service survey of the plug-in, from its entry: status, order, survey, submit, voted view. */
@RunWith(RobolectricTestRunner.class)
public class ServiceVoteFragmentTest extends PlugHostCase {

    private JSONObject order() throws Exception {
        return server.data().getJSONObject("orders").getJSONObject("54242199586");
    }

    /**
     * Opens the vote page from the entry. The page asks for its order as its view is made; the
     * server answers once the page has resumed, as it would over a real network.
     */
    private void openVote() throws Exception {
        open();
        // The click and the looper's idle both run while this thread holds the data object's
        // monitor. The request the page makes as it builds its view is then completed only by
        // settle(), after the page has resumed.
        synchronized (server.data()) {
            host.findViewById(R.id.service_vote).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        StandIn.settle();
    }

    /**
     * Each row's bar carries the id 7 + row, so row 0 is found by id 7 and row 2 by id 9.
     */
    private RatingBar rating(int row) {
        return (RatingBar) ((ViewGroup) host.findViewById(R.id.evaluate_service_Layout_SurveyInfo)).getChildAt(row)
                .findViewById(7 + row);
    }

    @Test
    public void surveyIsSubmittedOnceEveryItemIsRated() throws Exception {
        // the first group's id is also the id of its second item
        server.data().getJSONObject("surveys").getJSONObject("default").getJSONArray("listGroup").getJSONObject(0).put("id", "8");
        openVote();
        assertEquals("54242199586", text(R.id.order_id_value));
        assertEquals("128.50", text(R.id.order_price_value));
        ViewGroup items = (ViewGroup) host.findViewById(R.id.evaluate_service_Layout_SurveyInfo);
        assertEquals(3, items.getChildCount());
        assertEquals("服务态度:", ((TextView) items.getChildAt(1).findViewById(R.id.evaluate_service_textview)).getText().toString());

        // With only row 0 rated, submit is refused and the toast asks for every rating to be done.
        rating(0).setRating(4);
        host.findViewById(R.id.button_service_submitbt).performClick();
        StandIn.settle();
        assertEquals("请完成所有评分", ShadowToast.getTextOfLatestToast());

        rating(1).setRating(5);
        rating(2).setRating(2);
        rating(2).setRating(0); // a bar can't go below one star
        host.findViewById(R.id.button_service_submitbt).performClick();
        StandIn.settle();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.findViewById(R.id.order_voted_layout).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.serviceratings_table).getVisibility());
        // After a successful submit the server's order has isPublish 1. Its listAnswer is itself a
        // JSON string, so it is parsed a second time.
        assertEquals(1, order().getInt("isPublish"));
        JSONArray answers = new JSONArray(order().getJSONObject("surveyAnswer").getString("listAnswer"));
        // There are three answers even though the first group's id equals an item's id.
        assertEquals(3, answers.length());
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            // Keys ending in X7 and X8 belong to the rows rated 4 and 5, and any other key belongs
            // to the row left at one star. The expected value is A followed by six minus the
            // stars: 4 gives A2, 5 gives A1 and 1 gives A5.
            assertEquals(answer.getString("key").endsWith("X7") ? "A2" : answer.getString("key").endsWith("X8") ? "A1" : "A5",
                    answer.getString("value"));
        }

        // The voted view's own button then shows the already-rated label in the vote count text.
        host.findViewById(R.id.vote_button_self).performClick();
        StandIn.settle();
        assertEquals("已评价", text(R.id.vote_count_text));
    }

    @Test
    public void aPublishedOrderShowsTheVotedView() throws Exception {
        // A stored isPublish of 1 makes the page open straight on the voted view, with the rating
        // table gone.
        order().put("isPublish", 1);
        openVote();
        assertEquals(View.VISIBLE, host.findViewById(R.id.order_voted_layout).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.serviceratings_table).getVisibility());
    }

    @Test
    public void anUnknownOrderHasNoEntry() throws Exception {
        // With the order removed, the entry's vote text stays empty and the order fields of the
        // vote page are never inflated.
        server.data().getJSONObject("orders").remove("54242199586");
        openVote();
        assertEquals("", text(R.id.vote_count_text));
        assertNull(host.findViewById(R.id.order_id_value));
    }
}
