/*
 * Checks that the Robolectric application is MyApplication and that it registered itself at start.
 * MyApplication.getApplication returns it, the host environment check accepts it, and
 * DeliverStaffGlobalSetting holds it as context and reports the plug-in's package name.
 */
package com.jd.plug.deliverystaffplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jingdong.common.auraSetting.AuraGlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsInsideTheHostAndSetsUpTheGlobalSetting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getApplication());
        assertTrue(AuraGlobalSetting.isInAuraEnvironment(app));
        assertSame(app, DeliverStaffGlobalSetting.getInst().context);
        assertEquals("com.jd.plug.deliverystaffplug", DeliverStaffGlobalSetting.getInst().getPackageName(app));
    }
}
