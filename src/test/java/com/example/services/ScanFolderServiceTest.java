/*
 * Checks that a run of ScanFolderService, started after the main screen is up, adds a newly
 * written image to the image list stored in preferences. The test seeds media and starts the app,
 * then writes one more image. It starts the service through Robolectric, waits until the service
 * stops itself, then reads the stored list back and checks the count and the new path.
 */
package com.example.services;

import android.content.Intent;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rescan that the private tab starts: media entered after the app's start join the cached list. */
@RunWith(RobolectricTestRunner.class)
public class ScanFolderServiceTest {

    @Test
    public void rescanAddsMediaEnteredAfterStartOnceAndStops() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        TestMedia.start();
        // The seeded media give three stored images before the rescan. This baseline is what lets
        // the later count of four show exactly one addition and no duplicates.
        assertEquals(3, TestMedia.list(PrefUtils.getImageList(RuntimeEnvironment.getApplication())).size());

        File added = TestMedia.image("Pictures/Later", "new.jpg", 4000L, 0xff808080);
        // startCommand(0, 1) passes no flags and start id 1. The service works in the background,
        // so nothing can be asserted right after this call.
        ScanFolderService service = Robolectric.buildService(ScanFolderService.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanFolderService.class)).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of the scan. Reading the list before that
        // would race with the service's write.
        TestMedia.waitUntil(() -> shadowOf(service).isStoppedBySelf());

        // The three seeded photos stay once each, and the new one is added.
        List<PhotosData> images = TestMedia.list(PrefUtils.getImageList(RuntimeEnvironment.getApplication()));
        assertEquals(4, images.size());
        // List.contains goes through PhotosData's equals, so this check holds only if an item with
        // just the path set compares equal to the stored one.
        PhotosData expected = new PhotosData();
        expected.setImagepath(added.getPath());
        assertTrue(images.contains(expected));
    }
}
