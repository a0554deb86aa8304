/*
 * Hosts HidePhotoFragment alone in a plain FragmentActivity and checks its list against the files
 * in the hidden folder: first with the folder emptied, then with one photo and one video written
 * into it.
 */
package com.example.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.TestMedia;
import com.torteren.photography.gallery.galleryapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The private tab's list (HidePhotoFragment + PhotoVaultAdapter), hosted directly as the PIN screen
 * hosts it: one cell per file in the hidden folder, a play mark on videos, a message when empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HidePhotoFragmentTest {

    HidePhotoFragment host() throws Exception {
        // A new activity and fragment on each call, so the second call reads the folder afresh.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final HidePhotoFragment fragment = new HidePhotoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Loading ends when the progress bar is gone; only then do the visibility checks mean
        // anything.
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.pb_loading.getVisibility() == View.GONE;
            }
        });
        // A layout pass makes the RecyclerView create its child views for the per-cell checks.
        TestMedia.layout(activity.getWindow().getDecorView());
        return fragment;
    }

    @Test
    public void listsHiddenFilesWithPlayMarkOnVideosAndMessageWhenEmpty() throws Exception {
        // Clears the hidden folder so the first host sees no files.
        AlbumTabTest.emptyFolder(Utills.SDCARD_PATH);
        HidePhotoFragment empty = host();
        assertEquals(View.VISIBLE, empty.img_nomedia.getVisibility());
        assertEquals(View.VISIBLE, empty.txt_msg.getVisibility());

        new File(Utills.SDCARD_PATH).mkdirs();
        for (String name : new String[]{"beach.jpg", "clip.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Utills.SDCARD_PATH, name))) {
                // 64 zero bytes each; the two files differ only in name.
                out.write(new byte[64]);
            }
        }
        HidePhotoFragment fragment = host();
        assertEquals(View.GONE, fragment.img_nomedia.getVisibility());
        RecyclerView list = fragment.recyclerViewDisplayhidephotos;
        assertEquals(2, list.getAdapter().getItemCount());
        // Both cells must be laid out as views, not only counted by the adapter.
        assertEquals(2, list.getChildCount());
        int plays = 0;
        for (int i = 0; i < 2; i++) {
            if (list.getChildAt(i).findViewById(R.id.ivVaultPlay).getVisibility() == View.VISIBLE) {
                plays++;
            }
        }
        // Exactly one of the two cells shows the play mark.
        assertEquals(1, plays);
    }
}
