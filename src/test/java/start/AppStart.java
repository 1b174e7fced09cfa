package start;

import android.content.Intent;

import com.jd.deliverystaff.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import support.Screen;
import support.StandIn;

/**
 * The app's start (not a test): MainActivity opened for -DorderId, -DuserPin and -DstaffNo against
 * the stand-in server, as README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.startServer();
        Intent intent = new Intent()
                .putExtra("orderId", System.getProperty("orderId", "54242199586"))
                .putExtra("userPin", System.getProperty("userPin", "test_user_pin"))
                .putExtra("staffNo", System.getProperty("staffNo", "9420"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.settle();
        Screen.print(activity);
        Screen.screenshot(activity, "app-start");
    }
}
