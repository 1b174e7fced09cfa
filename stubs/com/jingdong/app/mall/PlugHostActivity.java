/*
 * Stand-in for the host app's page that shows this plug-in, which can't be had here: an example of
 * the host's part and no more. It signs the intent's userPin in, asks the plug-in's Main for its
 * fragment with staffNo and orderId, and puts it in the container android.R.id.primary.
 */
package com.jingdong.app.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.jd.plug.deliverystaffplug.Main;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;

public class PlugHostActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);

        MallHelper.getMallCoreAbler().signIn(getIntent().getStringExtra("userPin"));
        Bundle bundle = new Bundle();
        bundle.putString("staffNo", getIntent().getStringExtra("staffNo"));
        bundle.putString("orderId", getIntent().getStringExtra("orderId"));
        Fragment fragment = new Main().getFragment(this, bundle);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.primary, fragment).commit();
    }
}
