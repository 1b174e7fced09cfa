/*
 * Checks that ids from R resolve in the running application. The title layout's id maps back to
 * its resource name, inflating it yields the expected view types, and string ids give the texts
 * the layout shows.
 */
package com.jd.plug.deliverystaffplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources built by aapt answer to the ids that R.java gives them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesThroughTheIdsOfRJava() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.jd.plug.deliverystaffplug:layout/delivery_common_title_view",
                context.getResources().getResourceName(R.layout.delivery_common_title_view));
        // Inflated without a parent, since only its children are looked up.
        View title = LayoutInflater.from(context).inflate(R.layout.delivery_common_title_view, null);
        assertTrue(title.findViewById(R.id.button_common_title_back) instanceof ImageButton);
        TextView content = title.findViewById(R.id.text_view_common_title_content);
        // Compared with the string resource rather than a literal, so this checks that the layout
        // points at that string.
        assertEquals(context.getString(R.string.text_view_title_content_main), content.getText().toString());
        assertEquals("配送员", context.getString(R.string.app_name));
    }
}
