/*
 * Drives the main screen and the photo viewer with a stored brightness setting on, using native
 * graphics so pixels can be read. It opens the first grid cell and checks that the centre of the
 * viewer's bitmap falls in a narrow red band. It then rotates the photo, returns RESULT_OK to the
 * main screen, and waits until the grid cell's bitmap is taller than it is wide. shown() repeats
 * layout until the screen's first ivPhoto holds a bitmap of the wanted shape.
 */
package com.example.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.torteren.photography.gallery.galleryapp.ImageSlidingActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brightness on: the viewer dims the photo; turned 90 there, its grid cell is upright. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrightnessAndRotationTest {

    @Test
    public void viewerDimsAndGridShowsTurnedPhoto() throws Exception {
        TestMedia.registerProvider();
        TestMedia.image("DCIM/Camera", "grey.jpg", 1000L, 0xffc8c8c8);
        // Brightness is saved before the app starts, so the viewer finds it already set when it
        // opens.
        Utils.saveBrightness(RuntimeEnvironment.getApplication(), "param_valid_brightness", 1);
        Activity main = TestMedia.start();
        shown(main, false);
        main.findViewById(R.id.lay_rel).performClick();
        // The click only records the intent. Building the viewer from it by hand is what opens it
        // here.
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(ImageSlidingActivity.class, open).setup().get();

        Bitmap page = shown(viewer, false);
        int red = Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        // Both bounds matter: 192 or more means no dimming took effect, and 165 or less means too
        // much.
        assertTrue("red " + red, red > 165 && red < 192);

        viewer.findViewById(R.id.lout_rotate).performClick();
        viewer.onBackPressed();
        // Delivering the result to main by hand makes the grid react as after a real return. Its
        // cell should then show the turned photo taller than wide.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        shown(main, true);
    }

    /** Lays the screen out until its first ivPhoto shows a bitmap of that shape. */
    static Bitmap shown(Activity screen, boolean portrait) throws Exception {
        Bitmap[] b = new Bitmap[1];
        // The loop returns false while the drawable is still missing, a placeholder or in the old
        // shape, so waitUntil keeps laying out and checking.
        TestMedia.waitUntil(() -> {
            TestMedia.layout(screen.getWindow().getDecorView());
            Drawable d = ((ImageView) screen.findViewById(R.id.ivPhoto)).getDrawable();
            // During a crossfade the image sits in a TransitionDrawable, and the layer at index 1
            // is the one read.
            if (d instanceof TransitionDrawable) {
                d = ((TransitionDrawable) d).getDrawable(1);
            }
            b[0] = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap()
                    : d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            // Example: width 64 and height 48 gives height > width false, which matches only when
            // portrait is false.
            return b[0] != null && b[0].getHeight() > b[0].getWidth() == portrait;
        });
        return b[0];
    }
}
