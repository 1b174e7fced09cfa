package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jingdong.jdsdk.network.toolbox.Transport;

import deliveryserver.DeliveryServer;

import java.io.File;

/** Test helper: the stand-in server on a free loopback port, and waiting for the program's requests. */
public final class StandIn {
    private StandIn() {
    }

    /** A server with the data file's state, which the stand-ins now send every request to. */
    public static DeliveryServer startServer() throws Exception {
        // Port 0 lets the system pick a free port. url() then reports the port that was chosen.
        DeliveryServer server = new DeliveryServer(0, new File("stubs/deliveryserver/data.json"));
        System.setProperty(Transport.SERVER_PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper until no request is in flight and nothing more is posted. */
    public static void settle() throws InterruptedException {
        // After ten seconds it returns without failing, and the test's assertions report what
        // never arrived.
        long deadline = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // It needs three idle rounds in a row with nothing in flight, because a task run by idle()
        // may start another request or an answer may post more work.
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Transport.inFlight() > 0) {
                quiet = 0;
                // A short real sleep lets the transport threads progress while the main looper
                // waits.
                Thread.sleep(5);
            } else {
                quiet++;
            }
        }
    }

    /** A finger moving from fromY to toY, resting there before it lifts. */
    public static void drag(View view, float fromY, float toY) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * step / 20, 0));
        }
        // The last move comes 500 ms after the twentieth, so the lift sees a finger at rest, not
        // one still moving.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 710, MotionEvent.ACTION_UP, 50, toY, 0));
        settle();
    }
}
