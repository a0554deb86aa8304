package com.example.fragment;

import android.support.v7.app.AppCompatActivity;

import com.example.object.AlbumData;
import com.example.object.PhotosData;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
        File trailer = TestMedia.video("Movies", "trailer.mp4", 500L, 60000L);
        AppCompatActivity main = (AppCompatActivity) TestMedia.start();
        FotoFragment foto = (FotoFragment) main.getSupportFragmentManager().findFragmentByTag("photos");
        AlbumFragment album = (AlbumFragment) foto.pager.getAdapter().instantiateItem(foto.pager, 1);
        TestMedia.waitUntil(() -> album.listAlbum.getAdapter() != null);
        assertEquals(3, album.listAlbum.getAdapter().getItemCount());

        HashMap<String, HashSet<String>> names = new HashMap<>();
        for (AlbumData data : album.albumDatas) {
            HashSet<String> files = new HashSet<>();
            for (PhotosData item : data.getPhotosDatas()) {
                files.add(new File(item.getImagepath()).getName());
            }
            names.put(data.getAlbumname(), files);
        }
        assertEquals(new HashSet<>(Arrays.asList("beach.jpg", "alps.jpg", "clip.mp4")), names.get("Camera"));
        assertEquals(new HashSet<>(Arrays.asList("city.jpg")), names.get("Trips"));
        assertEquals(new HashSet<>(Arrays.asList(trailer.getName())), names.get("Movies"));
    }
}
