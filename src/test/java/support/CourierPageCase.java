package support;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jd.deliverystaff.activity.MainActivity;

import deliveryserver.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test base: the courier page as the host opens it (order 54242199586, staff 9420, test_user_pin)
 * against a stand-in server whose data a test may change before it opens the page.
 */
public abstract class CourierPageCase {
    protected DeliveryServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandIn.startServer();
    }

    @After
    public void closePage() {
        // The controller is null when the test never opened the page or already closed it. The
        // server is stopped either way.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the page; the factory, when given, inflates its views from its resume on. */
    protected MainActivity launch(LayoutInflater.Factory2 factory) {
        Intent intent = new Intent().putExtra("orderId", "54242199586").putExtra("userPin", "test_user_pin")
                .putExtra("staffNo", "9420");
        // Only create() runs here, so views made in onCreate bypass the factory.
        controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        activity = controller.get();
        if (factory != null) {
            // An inflater takes a Factory2 only once, and Android throws if one is already set.
            activity.getLayoutInflater().setFactory2(factory);
        }
        // Start and resume come after the factory, so views inflated from then on go through it.
        controller.start().resume().visible();
        return activity;
    }

    /** Opens the page and waits for its requests. */
    protected MainActivity open() throws Exception {
        launch(null);
        StandIn.settle();
        return activity;
    }

    /** Closes the page, so that the next open() starts it anew. */
    protected void close() {
        controller.pause().stop().destroy();
        // Cleared so that closePage() does not destroy the page a second time.
        controller = null;
    }

    protected String text(int id) {
        // This throws if the view is absent, so tests check absent views with findViewById
        // instead.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
