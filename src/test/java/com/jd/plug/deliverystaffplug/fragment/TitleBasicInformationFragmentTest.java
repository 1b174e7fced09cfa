package com.jd.plug.deliverystaffplug.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.jd.plug.deliverystaffplug.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.PlugHostCase;
import support.StandIn;

/** The courier's profile in the plug-in: name, stars, medal, phone, site, signature, photo. */
@RunWith(RobolectricTestRunner.class)
public class TitleBasicInformationFragmentTest extends PlugHostCase {

    private JSONObject staff() throws Exception {
        return server.data().getJSONObject("staff").getJSONObject("9420");
    }

    /** Taps the phone and picks an item of the dialog it opens. */
    private void phoneDialogItem(int item) throws Exception {
        // Item 0 of the dialog copies the number and item 1 calls it. Each settle() lets the
        // dialog show, and then lets the item's effect finish.
        host.findViewById(R.id.phone_tv).performClick();
        StandIn.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        StandIn.settle();
    }

    @Test
    public void profileShowsTheCourier() throws Exception {
        open();
        // The long name in the data is shown cut short and ended with three dots, while the
        // two-character name in the next test is shown whole.
        assertEquals("张小快递员同...", text(R.id.honor_name_tv));
        // The delta is 0, so the bar must hold exactly 4.5 stars.
        assertEquals(4.5f, ((RatingBar) host.findViewById(R.id.honor_grade_star)).getRating(), 0f);
        assertEquals(View.VISIBLE, host.findViewById(R.id.img_pic_medal).getVisibility());
        assertEquals("13800138000", text(R.id.phone_tv));
        assertEquals("北京亦庄站", text(R.id.address_site));
        assertEquals(View.VISIBLE, host.findViewById(R.id.signature_layout).getVisibility());
        assertEquals("风雨无阻，准时送达", text(R.id.signature_value));
    }

    @Test
    public void signatureShowsFromFourStarsAndShortNamesStayWhole() throws Exception {
        // A staffStar of 3.5 hides the signature row, and star set to false hides the medal.
        staff().put("staffStar", "3.5").put("staffName", "李四").put("star", false);
        open();
        assertEquals("李四", text(R.id.honor_name_tv));
        assertEquals(View.GONE, host.findViewById(R.id.signature_layout).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.img_pic_medal).getVisibility());
    }

    @Test
    public void phoneDialogCopiesTheNumberOrCallsIt() throws Exception {
        open();
        phoneDialogItem(0);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The number lands as the first item of the primary clip, and a toast confirms the copy.
        assertEquals("13800138000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("配送员电话已复制", ShadowToast.getTextOfLatestToast());

        phoneDialogItem(1);
        Intent call = shadowOf(host).getNextStartedActivity();
        // ACTION_CALL with a tel: URI places the call directly instead of opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void anInvalidNumberIsNotCalled() throws Exception {
        // With the number 12345, the call item starts no activity at all.
        staff().put("phone", "12345");
        open();
        phoneDialogItem(1);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void photoOpensTheFullImageAndBackReturns() throws Exception {
        open();
        host.findViewById(R.id.honor_photo_image).performClick();
        StandIn.settle();
        ImageView full = (ImageView) host.findViewById(R.id.fullImageHower);
        // The full view holds a bitmap. While it shows, the profile's views are out of the
        // hierarchy, so honor_name_tv is not found.
        assertTrue(full.getDrawable() instanceof BitmapDrawable);
        assertNull(host.findViewById(R.id.honor_name_tv));
        // Back closes the full image and brings the profile back.
        host.onBackPressed();
        StandIn.settle();
        assertEquals("张小快递员同...", text(R.id.honor_name_tv));

        host.findViewById(R.id.honor_photo_image).performClick();
        StandIn.settle();
        host.findViewById(R.id.fullImageHower_layout).performClick(); // a tap on the image closes it too
        StandIn.settle();
        assertNull(host.findViewById(R.id.fullImageHower));
        assertEquals("张小快递员同...", text(R.id.honor_name_tv));
    }

    @Test
    public void aStaffTheServerDoesNotKnowToasts() throws Exception {
        // With the staff record gone, the page shows the network-error toast and leaves the name
        // empty.
        server.data().getJSONObject("staff").remove("9420");
        open();
        assertTrue(ShadowToast.showedToast("网络异常"));
        assertEquals("", text(R.id.honor_name_tv));
    }
}
