/*
 * Checks the splash scan through the JSON lists PrefUtils keeps. A start after seeding caches
 * three images. A second start, after one more image is written, caches four with distinct paths,
 * the new one last with its name, album and taken time, plus the single video with its duration.
 * The other test denies the storage request and expects the splash to be finishing after two
 * seconds of main-looper time.
 */
package com.torteren.photography.gallery.galleryapp;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash scan into the cached lists: a second start (a rescan) merges by path, adding new
 * files once and none of the known ones again.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void rescanKeepsOneEntryPerPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestMedia.registerProvider();
        TestMedia.seed();
        TestMedia.start();
        assertEquals(3, TestMedia.list(PrefUtils.getImageList(context)).size());

        File lake = TestMedia.image("Pictures/Trips", "lake.jpg", 4000L, 0xff2080a0);
        TestMedia.start();

        List<PhotosData> images = TestMedia.list(PrefUtils.getImageList(context));
        HashSet<String> paths = new HashSet<>();
        for (PhotosData image : images) {
            paths.add(image.getImagepath());
            assertEquals("0", image.getAlbumtype());
        }
        assertEquals(4, images.size());
        // Four entries with four distinct paths means no known file was added twice.
        assertEquals(4, paths.size());
        // Index 3 is the last of four, so the new file is appended after the known images.
        PhotosData added = images.get(3);
        assertEquals(lake.getPath(), added.getImagepath());
        assertEquals("lake", added.getImageName());
        assertEquals("Trips", added.getAlbumname());
        assertEquals("4000", added.getCreateddate());

        List<PhotosData> videos = TestMedia.list(PrefUtils.getVideoList(context));
        assertEquals(1, videos.size());
        assertEquals("1", videos.get(0).getAlbumtype());
        assertEquals("Camera", videos.get(0).getAlbumname());
        assertEquals(3725000L, videos.get(0).getDurationmilisecond());
    }

    @Test
    public void deniedStorageClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The denial is delivered by hand with the permissions the splash requested; the
        // two-second idle then runs delayed work before the check.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }
}
