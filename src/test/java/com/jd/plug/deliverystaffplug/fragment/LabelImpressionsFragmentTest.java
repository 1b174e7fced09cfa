/*
 * Checks the label grid of the plug-in, filled from the labels of staff 9420 in server.data().
 * Label i goes row by row, four to a row, into button imgBtn_r_c, and unused cells are invisible.
 * A tap toggles the signed-in user's mark, sends it, toasts +1 or -1 and updates the count. The
 * grid then stays locked for half a second, so tests wait before tapping again. The refresh view
 * reloads the labels, and a response that is not JSON fails the load.
 */
package com.jd.plug.deliverystaffplug.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.jd.plug.deliverystaffplug.R;
import com.jingdong.jdsdk.network.toolbox.Transport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.PlugHostCase;
import support.StandIn;

/** The label impressions of the plug-in: the 3x4 grid, a tap toggling the user's mark, the refresh. */
@RunWith(RobolectricTestRunner.class)
public class LabelImpressionsFragmentTest extends PlugHostCase {

    private JSONObject label(int index) throws Exception {
        return server.data().getJSONObject("staff").getJSONObject("9420").getJSONArray("labels").getJSONObject(index);
    }

    private Button button(int id) {
        return (Button) host.findViewById(id);
    }

    @Test
    public void labelsFillTheGridRowByRowWithRoundedCounts() throws Exception {
        open();
        // The count suffix depends on the count: label 0 with 41 shows +41, and label 3 set to
        // 2500 later shows 2K+.
        assertEquals("准时送达 +41", button(R.id.imgBtn_1_1).getText().toString());
        assertEquals("态度很好 99+", button(R.id.imgBtn_1_2).getText().toString());
        assertEquals("送货上门 1K+", button(R.id.imgBtn_1_3).getText().toString());
        assertEquals("没有提前联系", button(R.id.imgBtn_2_4).getText().toString());
        assertEquals("送货太慢", button(R.id.imgBtn_3_1).getText().toString());
        // Nine labels fill cells 1_1 to 3_1, and the rest of the grid is invisible rather than
        // gone.
        assertEquals(View.INVISIBLE, button(R.id.imgBtn_3_2).getVisibility());
        assertTrue(button(R.id.imgBtn_1_2).isSelected() == false);
    }

    @Test
    public void aTapTogglesTheUsersMarkAndTheServerCountFollows() throws Exception {
        open("lily_pin");
        assertTrue(button(R.id.imgBtn_1_2).isSelected()); // lily marked 态度很好 before
        button(R.id.imgBtn_1_1).performClick();
        StandIn.settle();
        assertEquals("准时送达 +1", ShadowToast.getTextOfLatestToast());
        assertEquals("准时送达 +42", button(R.id.imgBtn_1_1).getText().toString());
        assertTrue(button(R.id.imgBtn_1_1).isSelected());
        // The stored count goes from 41 to 42, matching the button text.
        assertEquals(42, label(0).getInt("count"));

        Thread.sleep(600); // the grid is locked for half a second after a tap
        StandIn.settle();
        button(R.id.imgBtn_1_1).performClick();
        StandIn.settle();
        assertEquals("准时送达 -1", ShadowToast.getTextOfLatestToast());
        assertFalse(button(R.id.imgBtn_1_1).isSelected());
        // Tapping again removes the mark and returns the count to 41.
        assertEquals(41, label(0).getInt("count"));
    }

    @Test
    public void refreshReloadsTheLabels() throws Exception {
        open();
        label(3).put("count", 2500);
        host.findViewById(R.id.shuaxin_tv).performClick();
        StandIn.settle();
        // Label 3 is the fourth cell of the first row, and its new count of 2500 shows as 2K+.
        assertEquals("包装完好 2K+", button(R.id.imgBtn_1_4).getText().toString());

        // Removing label 8 leaves the last cell without data after the refresh; tapping it must
        // not hide the grid.
        server.data().getJSONObject("staff").getJSONObject("9420").getJSONArray("labels").remove(8);
        host.findViewById(R.id.shuaxin_tv).performClick();
        StandIn.settle();
        button(R.id.imgBtn_3_1).performClick(); // still shows 送货太慢 from the load before
        StandIn.settle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.label_leyout).getVisibility());
    }

    @Test
    public void leavingRightAfterATapDoesNotLockTheGrid() throws Exception {
        open();
        button(R.id.imgBtn_1_1).performClick();
        StandIn.settle();
        // The tap's lock is still pending when the activity pauses and stops, yet after resuming
        // every button must be enabled.
        controller.pause().stop();
        Thread.sleep(600);
        StandIn.settle();
        controller.start().resume();
        StandIn.settle();
        assertTrue(button(R.id.imgBtn_1_1).isEnabled());
        assertTrue(button(R.id.imgBtn_3_1).isEnabled());
    }

    @Test
    public void anAnswerThatIsNotJsonFailsTheLoad() throws Exception {
        // A local server on a free loopback port answers every path with an HTML page.
        // Transport.SERVER_PROPERTY points the app at it for this test.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        plain.start();
        System.setProperty(Transport.SERVER_PROPERTY, "http://127.0.0.1:" + plain.getAddress().getPort());
        try {
            open();
            // The failed load shows both a load failure toast and a network error toast, and it
            // hides the grid.
            assertTrue(ShadowToast.showedToast("获取失败！"));
            assertTrue(ShadowToast.showedToast("网络异常"));
            assertEquals(View.GONE, host.findViewById(R.id.label_leyout).getVisibility());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            plain.stop(0);
        }
    }
}
