package support;

import android.content.Intent;
import android.widget.TextView;

import com.jingdong.app.mall.PlugHostActivity;

import deliveryserver.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test base: the plug-in as the example host shows it (order 54242199586, staff 9420, signed in as
 * test_user_pin) against a stand-in server whose data a test may change before it opens the host.
 */
public abstract class PlugHostCase {
    protected DeliveryServer server;
    protected ActivityController<PlugHostActivity> controller;
    protected PlugHostActivity host;

    @Before
    public void startServer() throws Exception {
        server = StandIn.startServer();
    }

    @After
    public void closeHost() {
        // The controller is null when open() was never called. The server is stopped regardless.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the host page for the pin and waits for the plug-in's requests. */
    protected PlugHostActivity open(String pin) throws Exception {
        Intent intent = new Intent().putExtra("orderId", "54242199586").putExtra("userPin", pin).putExtra("staffNo", "9420");
        // setup() runs create through visible in one step, so, unlike CourierPageCase, nothing can
        // be set on the activity between them.
        controller = Robolectric.buildActivity(PlugHostActivity.class, intent).setup();
        host = controller.get();
        // Requests sent while the page resumed get their answers only once this has run.
        StandIn.settle();
        return host;
    }

    protected PlugHostActivity open() throws Exception {
        return open("test_user_pin");
    }

    protected String text(int id) {
        // This throws when the view is absent, which is why tests use findViewById with assertNull
        // for absent views.
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
