package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Launcher helper: what a screen shows, as text on stdout and as a PNG. */
public final class Screen {
    private Screen() {
    }

    /**
     * A start: the activity opened with the -DorderId, -DuserPin and -DstaffNo extras against its
     * own stand-in server; prints what it shows and writes target/NAME.png.
     */
    public static void start(Class<? extends Activity> activityClass, String name) throws Exception {
        StandIn.startServer();
        // The defaults are the same order, pin and staff number that the test bases use.
        Intent intent = new Intent()
                .putExtra("orderId", System.getProperty("orderId", "54242199586"))
                .putExtra("userPin", System.getProperty("userPin", "test_user_pin"))
                .putExtra("staffNo", System.getProperty("staffNo", "9420"));
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        StandIn.settle();
        // the counters on the page count up for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(activity);
        screenshot(activity, name);
    }

    /** Prints the text of every shown TextView, top to bottom. */
    static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // INVISIBLE and GONE both cut off the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the window into target/NAME.png (Robolectric's native graphics draw it). */
    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out, which setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target must already exist.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("==== screenshot: " + file.getAbsolutePath());
    }
}
