package start;

import com.jd.deliverystaff.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import support.Screen;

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
        // It runs as a JUnit test only to get Robolectric's runtime. The 360 by 1800 dp window
        // lets the page's full height be drawn into target/app-start.png.
        Screen.start(MainActivity.class, "app-start");
    }
}
