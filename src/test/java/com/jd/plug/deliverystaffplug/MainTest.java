/*
 * Exercises Main, the object the host app calls, and the page it produces inside the PlugHostCase
 * host. getFragment must wrap the given bundle into a MainFragment and copy staffNo and orderId
 * into the static Constants fields. Opening with a user pin fills the five part containers with
 * one child each, while open(null) leaves them empty. The last test feeds raw touch events to the
 * page's ScrollViewExtend to show that a drag starting on a label still scrolls the page.
 */
package com.jd.plug.deliverystaffplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.plug.deliverystaffplug.fragment.MainFragment;
import com.jd.plug.deliverystaffplug.view.ScrollViewExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.PlugHostCase;

/** The plug-in's entry as the host app calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends PlugHostCase {

    @Test
    public void hostGetsTheVersionTheHooksAndTheMainFragmentForItsBundle() {
        Main main = new Main();
        assertEquals("1.8", main.getVersion());
        assertNull(main.onInstall());
        assertNull(main.onUnstall());
        Bundle bundle = new Bundle();
        bundle.putString("staffNo", "9421");
        bundle.putString("orderId", "1001");
        Fragment fragment = main.getFragment(null, bundle);
        assertTrue(fragment instanceof MainFragment);
        assertEquals(bundle, fragment.getArguments());
        // The Constants fields are static, so these values stay set for any code that reads them
        // later in the same run.
        assertEquals("9421", Constants.STAFF_ERP);
        assertEquals("1001", Constants.ORDER_ID);
    }

    @Test
    public void signedInUserGetsTheFiveParts() throws Exception {
        open("lily_pin");
        assertEquals("lily_pin", Constants.USER_PIN);
        for (int id : new int[]{R.id.delivery_staff_base_info, R.id.delivery_staff_attr_info, R.id.label_impressions_info,
                R.id.delivery_staff_gift_info, R.id.delivery_staff_entry_info}) {
            // Each of the five containers must hold exactly one child.
            assertEquals(1, ((ViewGroup) host.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void withoutASignedInUserThePartsWait() throws Exception {
        // Only the base info container is checked; with no pin it has no child.
        open(null);
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.delivery_staff_base_info)).getChildCount());
    }

    @Test
    public void thePageScrollsUpFromALabelAfterATapAside() throws Exception {
        open();
        View label = host.findViewById(R.id.imgBtn_2_1);
        View page = label;
        // Walks up the parents from the label to the nearest ScrollViewExtend, which receives the
        // touches.
        while (!(page instanceof ScrollViewExtend)) {
            page = (View) page.getParent();
        }
        int[] at = new int[2];
        int[] pageAt = new int[2];
        label.getLocationInWindow(at);
        page.getLocationInWindow(pageAt);
        // Touch coordinates are taken relative to the page: the label's window position minus the
        // page's, plus half its size, gives its centre. For example, a label at window x 200 with
        // width 100, in a page at x 0, gives x 250.
        float x = at[0] - pageAt[0] + label.getWidth() / 2f;
        float y = at[1] - pageAt[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // a tap far to the right of where the next gesture starts
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + 150, y, 0));
        // The first gesture is a down, a 2 px move and an up, all 150 px right of the label.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 150, y + 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + 150, y + 2, 0));
        // The second gesture starts 500 ms later at the label's centre. It moves up 10 px every 10
        // ms for 20 steps, 200 px in all, and then lifts, after which the page must have scrolled.
        page.dispatchTouchEvent(MotionEvent.obtain(now + 500, now + 500, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now + 500, now + 500 + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 10, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(now + 500, now + 720, MotionEvent.ACTION_UP, x, y - 200, 0));
        assertTrue(page.getScrollY() > 0);
    }
}
