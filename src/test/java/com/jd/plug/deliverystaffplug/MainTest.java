package com.jd.plug.deliverystaffplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.jd.plug.deliverystaffplug.fragment.MainFragment;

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
        assertEquals("9421", Constants.STAFF_ERP);
        assertEquals("1001", Constants.ORDER_ID);
    }

    @Test
    public void signedInUserGetsTheFiveParts() throws Exception {
        open("lily_pin");
        assertEquals("lily_pin", Constants.USER_PIN);
        for (int id : new int[]{R.id.delivery_staff_base_info, R.id.delivery_staff_attr_info, R.id.label_impressions_info,
                R.id.delivery_staff_gift_info, R.id.delivery_staff_entry_info}) {
            assertEquals(1, ((ViewGroup) host.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void withoutASignedInUserThePartsWait() throws Exception {
        open(null);
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.delivery_staff_base_info)).getChildCount());
    }
}
