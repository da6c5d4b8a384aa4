/*
 * Exercises the full-screen photo popup in its two modes. Given a bitmap, it shows it at once over
 * a blurred backdrop; given an image URL with a null bitmap, it loads the picture itself. The
 * mission screen serves only as a host activity with an anchor view, and in both modes the close
 * button dismisses the popup.
 */
package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.selbevio.shreemkct.Utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhotoPopupTest extends AppTest {

    @Test
    public void bitmapIsShownOnItsBlurredCopyAndCloseDismisses() {
        Activity screen = Robolectric.buildActivity(Mission_Activity.class).setup().get();
        View preview = screen.findViewById(R.id.img_user);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                // A checkerboard of 10-pixel squares, white at (0,0) and black at (10,0), gives
                // the blur edges to soften; a single-colour bitmap would blur to itself and the
                // not-same check below could not pass.
                photo.setPixel(x, y, (x / 10 + y / 10) % 2 == 0 ? 0xFFFFFFFF : 0xFF000000);
            }
        }
        PhotoFullPopupWindow popup = new PhotoFullPopupWindow(screen, R.layout.popup_photo_full, preview, null, photo);
        ImageView image = popup.getContentView().findViewById(R.id.image);
        assertSame(photo, ((BitmapDrawable) image.getDrawable()).getBitmap());
        Bitmap backdrop = ((BitmapDrawable) ((View) image.getParent()).getBackground()).getBitmap();
        Bitmap plain = Bitmap.createScaledBitmap(photo, 50, 50, true);
        // The backdrop must equal fastblur applied to a filtered 50 by 50 downscale of the photo,
        // so both the size and the filtering matter.
        assertTrue(backdrop.sameAs(Constants.fastblur(plain)));
        assertFalse(backdrop.sameAs(plain));
        // With the bitmap supplied there is nothing to load, so the loading indicator stays
        // hidden.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.loading).getVisibility());

        popup.showAtLocation(preview, Gravity.CENTER, 0, 0);
        popup.getContentView().findViewById(R.id.ib_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void pathIsLoadedInAPopupShownAtThePreview() throws Exception {
        String id = registerMember("Asha Patel", "9876543210", "secret1", true);
        call("Registration3rdandUpdateProfile", "UseType", "U", "DONERID", id, "ProfilePhoto", png(37, 29),
                "ProfilePhotoExtenstion", "PNG");
        String photo = service.query("SELECT ProfilePhoto FROM M_DonerMaster").get(0).get("ProfilePhoto").toString();
        Activity screen = Robolectric.buildActivity(Mission_Activity.class).setup().get();

        PhotoFullPopupWindow popup = new PhotoFullPopupWindow(screen, R.layout.popup_photo_full,
                screen.findViewById(R.id.img_user), AppUtils.imageURL() + photo, null);
        // In this mode the constructor shows the popup itself, with no showAtLocation call.
        assertTrue(popup.isShowing());
        ImageView image = popup.getContentView().findViewById(R.id.image);
        await(() -> {
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 37;
        });
        popup.getContentView().findViewById(R.id.ib_close).performClick();
        assertFalse(popup.isShowing());
    }
}
