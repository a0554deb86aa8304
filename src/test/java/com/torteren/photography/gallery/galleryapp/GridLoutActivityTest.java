/*
 * Checks GridLoutActivity's all-images grid against seeded media. The media authority is served by
 * a provider subclass that records the last cursor it returned. Once the adapter has items, the
 * test checks their count and name order, that the progress view is gone, and that the last cursor
 * was closed. It then checks that layout creates one child per item.
 */
package com.torteren.photography.gallery.galleryapp;

import android.view.View;
import android.widget.GridView;

import android.database.Cursor;
import android.net.Uri;

import com.example.adapter.GridListAdapter;
import com.example.stub.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The all-images grid: every image of the device's media store, oldest taken first; no videos.
 */
@RunWith(RobolectricTestRunner.class)
public class GridLoutActivityTest {

    /** The media stand-in, keeping the last cursor it handed out. */
    public static class LastCursorProvider extends MediaStoreProvider {
        /**
         * Static so the test can read it without the provider instance. Each query overwrites it,
         * so only the latest cursor is kept.
         */
        static Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Records the parent's cursor before returning it, so the test can later check that
            // the screen closed it.
            return last = super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @Test
    public void showsDeviceImagesOldestFirst() throws Exception {
        // Registered for the media authority, so the screen's media store queries reach this
        // provider.
        Robolectric.setupContentProvider(LastCursorProvider.class, "media");
        TestMedia.seed();
        final GridLoutActivity activity = Robolectric.buildActivity(GridLoutActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gridAlbum);
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        GridListAdapter adapter = (GridListAdapter) grid.getAdapter();
        assertEquals(3, adapter.getCount());
        // Oldest taken first gives city, alps, beach, and clip.mp4 never appears because only
        // images are listed.
        assertEquals("city.jpg", new File(adapter.getItem(0).getImagepath()).getName());
        assertEquals("alps.jpg", new File(adapter.getItem(1).getImagepath()).getName());
        assertEquals("beach.jpg", new File(adapter.getItem(2).getImagepath()).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        // The screen must close its cursor once it has read the rows.
        assertTrue(LastCursorProvider.last.isClosed());

        // The GridView creates no children until it is laid out.
        TestMedia.layout(activity.getWindow().getDecorView());
        assertEquals(3, grid.getChildCount());
    }
}
