/*
 * Builds ImageDetailActivity directly from an intent with the extras the viewer sends, and checks
 * the text of each detail field. The first test pads a real image on disk so the size line is
 * exact, and checks that the back control finishes with RESULT_OK. The second turns off
 * Robolectric's acceptance of invalid image data so an undecodable file gives no bitmap. It then
 * checks that the resolution line is hidden while title and path still show.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The viewer's details screen, opened with the extras the viewer's "Details" item puts.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void showsThePhotosDetails() throws Exception {
        TestMedia.registerProvider();
        File photo = TestMedia.image("DCIM/Camera", "beach.jpg", 3000L, 0xff3070c0);
        // Padded to exactly 3 KB after the picture's end marker.
        try (FileOutputStream out = new FileOutputStream(photo, true)) {
            // The zeros appended are 3072 minus the current length, bringing the file to 3072
            // bytes. If the image were already larger, the array size would be negative and this
            // would throw.
            out.write(new byte[3 * 1024 - (int) photo.length()]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
        intent.putExtra("imagepath", photo.getPath());
        intent.putExtra("rotate", 90);
        // Dates are passed as text and shown as given, as the asserts below expect.
        intent.putExtra("createdate", "3000");
        intent.putExtra("addeddate", "1700000000");
        intent.putExtra("albumtype", "0");
        // The resolution extra is empty, so the 64 x 48 asserted below must come from decoding the
        // image itself.
        intent.putExtra("resolution", "");
        ImageDetailActivity details = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();

        assertEquals("Title: beach.jpg", TestMedia.text(details, R.id.tvTitle));
        assertEquals("Created:  3000", TestMedia.text(details, R.id.tvCreated));
        assertEquals("Added: 1700000000", TestMedia.text(details, R.id.tvAdded));
        // 3072 bytes divided by 1024 gives 3.00, printed with two decimals.
        assertEquals("File Size: 3.00 KB", TestMedia.text(details, R.id.tvSize));
        assertEquals("Orientation: 90", TestMedia.text(details, R.id.tvOrientation));
        assertEquals("Resolution: 64 x 48", TestMedia.text(details, R.id.tvResolution));
        assertEquals("Path: " + photo.getPath(), TestMedia.text(details, R.id.tvPath));

        details.findViewById(R.id.loutBack).performClick();
        assertTrue(details.isFinishing());
        // The back control sets RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }

    @Test
    public void undecodablePhotoShowsDetailsWithoutResolution() throws Exception {
        // As on a device, data that is no picture decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("no picture".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
        intent.putExtra("imagepath", broken.getPath());
        // With no rotate, date or resolution extras the screen must still start.
        intent.putExtra("albumtype", "0");
        ImageDetailActivity details = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();

        assertEquals("Title: broken.jpg", TestMedia.text(details, R.id.tvTitle));
        assertEquals(View.GONE, details.findViewById(R.id.tvResolution).getVisibility());
        assertEquals("Path: " + broken.getPath(), TestMedia.text(details, R.id.tvPath));
    }
}
