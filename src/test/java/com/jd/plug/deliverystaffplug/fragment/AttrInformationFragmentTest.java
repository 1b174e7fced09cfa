/*
 * Checks the statistics view filled from the honor data of staff 9420 in server.data(). The values
 * show as loaded, except the road total. Its final value of 12345.6 only appears after the main
 * looper has run three simulated seconds, while the display value shows 1.5 from the start.
 */
package com.jd.plug.deliverystaffplug.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jd.plug.deliverystaffplug.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.PlugHostCase;

/** The courier's delivery statistics in the plug-in. */
@RunWith(RobolectricTestRunner.class)
public class AttrInformationFragmentTest extends PlugHostCase {

    @Test
    public void statisticsShowAndTheRoadCountsUp() throws Exception {
        open();
        assertEquals("730", text(R.id.attr_value_sum_time));
        assertEquals("36500", text(R.id.attr_value_sum_bag));
        assertEquals("12", text(R.id.attr_value_sum_me));
        assertEquals("1.5", text(R.id.attr_value_sum_road_display_value));
        assertEquals("1.5", text(R.id.sum_road_progress));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("12345.6", text(R.id.attr_value_sum_road));
    }

    @Test
    public void anEmptyRoundShowsAsIs() throws Exception {
        // An empty deliveryRound shows as empty text, and the other values still load.
        server.data().getJSONObject("staff").getJSONObject("9420").getJSONObject("honor").put("deliveryRound", "");
        open();
        assertEquals("", text(R.id.attr_value_sum_road_display_value));
        assertEquals("730", text(R.id.attr_value_sum_time));
    }
}
