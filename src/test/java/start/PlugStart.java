package start;

import com.jingdong.app.mall.PlugHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import support.Screen;

/**
 * The plug-in's start (not a test): the example host page shows Main's fragment for -DorderId,
 * -DuserPin and -DstaffNo against the stand-in server, as README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class PlugStart {

    @Test
    public void start() throws Exception {
        // It runs as a JUnit test only for Robolectric's runtime. The 360 by 1200 dp window sets
        // how much of the host page target/plug-start.png shows.
        Screen.start(PlugHostActivity.class, "plug-start");
    }
}
