/*
 * Works as a pass-through launcher that sends an explicit intent to an activity in another package
 * and then finishes, so no UI of its own stays on screen.
 */
package com.jd.plug.deliverystaffplug.test;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class TestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this plugin's APK path to the host app's test activity, then closes.
        ComponentName componentName = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.jplug.test.TestActivity");
        try {
            Intent intent = new Intent();
            intent.setComponent(componentName);
            // sourceDir is the full path to this app's installed base APK.
            intent.putExtra("key", getApplicationInfo().sourceDir);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
