/*
 * Registers and logs in a member with an uploaded PNG profile photo. It then checks that the ID
 * card screen shows the stored name, mobile, email and photo, and that its download button writes
 * a screenshot file to external storage.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class IdCardTest extends AppTest {

    @Test
    public void cardShowsTheStoredMemberAndPhotoAndDownloads() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        call("Registration3rdandUpdateProfile", "UseType", "U", "DONERID", id, "ProfilePhoto", png(37, 29),
                "ProfilePhotoExtenstion", "PNG");
        login("9876543210", "secret1");

        Id_card_Activity card = Robolectric.buildActivity(Id_card_Activity.class).setup().get();
        assertEquals("Asha Patel", ((TextView) card.findViewById(R.id.tv_mem_name)).getText().toString());
        assertEquals("9876543210", ((TextView) card.findViewById(R.id.tv_mem_mobileno)).getText().toString());
        assertEquals("member@example.com", ((TextView) card.findViewById(R.id.tv_mem_emailid)).getText().toString());
        ImageView photo = card.findViewById(R.id.iv_bc_img);
        // The photo arrives asynchronously, so the check polls until the view holds a bitmap 29
        // pixels wide.
        await(() -> {
            Drawable d = photo.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 29;
        });

        File saved = new File(Environment.getExternalStorageDirectory(), "screenshot.png");
        // Removing any earlier file first makes the size check prove that this click wrote it.
        saved.delete();
        card.findViewById(R.id.btn_download).performClick();
        assertTrue(saved.length() > 0);
    }
}
