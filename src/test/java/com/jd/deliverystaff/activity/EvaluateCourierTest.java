/*
 * Robolectric tests of the courier-evaluation popup opened from the courier page. Before each
 * test, the page is opened and its evaluate button is tapped. A test then picks stars by clicking
 * a child of the rating bar, checks or inspects the label check boxes, and submits. Results are
 * read back from the popup, the latest toast and the server's JSON, after StandIn.settle() lets
 * the request finish.
 */
package com.jd.deliverystaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.CourierPageCase;
import support.StandIn;

/** Evaluating the courier: the popup's labels by star, the submit, the toast and the labels reloaded. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateCourierTest extends CourierPageCase {
    /**
     * Holds the popup's content view, set afresh for each test by openThePopup.
     */
    private View popup;

    @Before
    public void openThePopup() throws Exception {
        open();
        activity.findViewById(R.id.delivery_evaluate_submit_btn).performClick();
        assertTrue(activity.appraisePopupWindow.isShowing());
        popup = activity.appraisePopupWindow.getContentView();
    }

    /**
     * Stars are counted from 1, so star(n) clicks the rating bar's child at index n - 1.
     */
    private void star(int stars) {
        ((ViewGroup) popup.findViewById(R.id.delivery_rating_bar)).getChildAt(stars - 1).performClick();
    }

    private CheckBox label(int id) {
        return (CheckBox) popup.findViewById(id);
    }

    /**
     * Searches the server-side labels of staff 9420 by tag name. The loop ends only by returning
     * or by the JSONException thrown when reading past the last label.
     */
    private JSONObject label(String name) throws Exception {
        for (int i = 0; ; i++) {
            JSONObject label = server.data().getJSONObject("staff").getJSONObject("9420").getJSONArray("labels").getJSONObject(i);
            if (label.getString("tagName").equals(name)) {
                return label;
            }
        }
    }

    /**
     * The submit button starts disabled and becomes enabled once a star is chosen. Four stars and
     * one star each fill the check boxes with their own texts and hide the boxes they don't use.
     */
    @Test
    public void eachStarOffersItsOwnLabelsAndNeedsAStarToSubmit() {
        assertFalse(popup.findViewById(R.id.delivery_evaluate_submit_btn).isEnabled());
        star(4);
        assertEquals("满意", ((TextView) popup.findViewById(R.id.delivery_star_comment_tv)).getText().toString());
        assertEquals("包装完好", label(R.id.delivery_evaluate_courier_label_one_cb).getText().toString());
        assertEquals("着装整洁", label(R.id.delivery_evaluate_courier_label_three_cb).getText().toString());
        assertEquals(View.GONE, label(R.id.delivery_evaluate_courier_label_four_cb).getVisibility());
        star(1);
        assertEquals("送货太慢", label(R.id.delivery_evaluate_courier_label_one_cb).getText().toString());
        assertEquals(View.GONE, label(R.id.delivery_evaluate_courier_label_two_cb).getVisibility());
        assertTrue(popup.findViewById(R.id.delivery_evaluate_submit_btn).isEnabled());
    }

    @Test
    public void submittingMarksTheLabelsToastsAndReloadsThem() throws Exception {
        // Five stars, the second label checked and a written comment make up the evaluation that
        // is sent.
        star(5);
        label(R.id.delivery_evaluate_courier_label_two_cb).setChecked(true);
        ((EditText) popup.findViewById(R.id.delivery_evaluate_characters_et)).setText("很快");
        popup.findViewById(R.id.delivery_evaluate_submit_btn).performClick();
        StandIn.settle();

        assertFalse(activity.appraisePopupWindow.isShowing());
        assertEquals("评价成功，配送小哥会再接再厉滴~", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text_view_toast_text)).getText().toString());
        // These counts are the server's values after the submit, showing that the checked labels
        // were recorded there.
        assertEquals(121, label("态度很好").getInt("count"));
        assertEquals(41, label("准时送达").getInt("count"));
        assertEquals("很快", server.data().getJSONObject("orders").getJSONObject("54242199586")
                .getJSONObject("evaluation").getString("content"));
        // After a successful evaluation, the page's own evaluate button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.delivery_evaluate_submit_btn).getVisibility());
    }

    @Test
    public void aRefusedEvaluationToastsTheServersReason() throws Exception {
        // Marking the order as evaluated on the server makes it refuse the submit. The popup then
        // stays open, and the toast carries the server's message.
        server.data().getJSONObject("orders").getJSONObject("54242199586").put("evaluated", true);
        star(3);
        popup.findViewById(R.id.delivery_evaluate_submit_btn).performClick();
        StandIn.settle();
        assertTrue(activity.appraisePopupWindow.isShowing());
        assertEquals("该订单已评价", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text_view_toast_text)).getText().toString());
    }
}
