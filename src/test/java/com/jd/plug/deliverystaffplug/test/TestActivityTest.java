/*
 * Checks that TestActivity, once created, starts the host app's own TestActivity. It passes its
 * own APK path (sourceDir) under the extra "key" and then finishes itself.
 */
package com.jd.plug.deliverystaffplug.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void handsItsApkPathToTheHostTestActivityAndFinishes() {
        // Only create() is run, so the start and the finish both happen in onCreate.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jingdong.app.mall", started.getComponent().getPackageName());
        assertEquals("com.jingdong.app.mall.jplug.test.TestActivity", started.getComponent().getClassName());
        assertEquals(activity.getApplicationInfo().sourceDir, started.getStringExtra("key"));
        assertTrue(activity.isFinishing());
    }
}
