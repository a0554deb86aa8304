/*
 * Checks how the album tab groups the cached media into albums and how the move picker marks a
 * folder. The first test starts the main screen over the seeded media plus one extra video,
 * reaches the album page through FotoFragment's pager and compares each album's file names. The
 * second builds one AlbumData by hand and reads the row that MoveAlbumListAdapter makes for it.
 */
package com.example.fragment;

import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.PhotosData;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/**
 * The album tab of the main screen groups the cached images and videos by bucket.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    @Test
    public void imagesAndVideosOfOneBucketShareAnAlbum() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        // A video in a Movies folder of its own, which raises the album count from the seeded two
        // to three.
        File trailer = TestMedia.video("Movies", "trailer.mp4", 500L, 60000L);
        AppCompatActivity main = (AppCompatActivity) TestMedia.start();
        FotoFragment foto = (FotoFragment) main.getSupportFragmentManager().findFragmentByTag("photos");
        // Position 1 of the pager is the album tab, and instantiateItem hands back that page's
        // fragment.
        AlbumFragment album = (AlbumFragment) foto.pager.getAdapter().instantiateItem(foto.pager, 1);
        // The album list gets its adapter only after loading, so the test polls for it.
        TestMedia.waitUntil(() -> album.listAlbum.getAdapter() != null);
        assertEquals(3, album.listAlbum.getAdapter().getItemCount());

        // Maps each album name to the set of its file names, so the checks ignore order and full
        // paths.
        HashMap<String, HashSet<String>> names = new HashMap<>();
        for (AlbumData data : album.albumDatas) {
            HashSet<String> files = new HashSet<>();
            for (PhotosData item : data.getPhotosDatas()) {
                files.add(new File(item.getImagepath()).getName());
            }
            names.put(data.getAlbumname(), files);
        }
        // clip.mp4 sits with the Camera images: albums are grouped by folder, not by media type.
        assertEquals(new HashSet<>(Arrays.asList("beach.jpg", "alps.jpg", "clip.mp4")), names.get("Camera"));
        assertEquals(new HashSet<>(Arrays.asList("city.jpg")), names.get("Trips"));
        assertEquals(new HashSet<>(Arrays.asList(trailer.getName())), names.get("Movies"));
    }

    @Test
    public void movePickerRowOfAlbumGivenByAFolderWithFilesShowsItAsTarget() throws Exception {
        File trips = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips");
        trips.mkdirs();
        // A real file in the folder, to match the photo count of 1 set below.
        new FileOutputStream(new File(trips, "city.jpg")).close();
        AlbumData data = new AlbumData();
        data.setAlbumname("Trips");
        data.setAlbumpath(trips.getPath());
        data.setAlbumphotocount(1);
        ArrayList<AlbumData> list = new ArrayList<>();
        list.add(data);
        MoveAlbumListAdapter adapter = new MoveAlbumListAdapter(RuntimeEnvironment.getApplication());
        // The second argument is the same folder, and the test expects the row to mark it with
        // ivDone.
        adapter.addAll(list, trips.getPath());

        // A parent view is passed so the row is inflated as it would be inside a list.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Trips", ((TextView) row.findViewById(R.id.tvAlbum)).getText().toString());
        // The count is shown in parentheses.
        assertEquals("(1)", ((TextView) row.findViewById(R.id.tvAlbumCount)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDone).getVisibility());
    }
}
