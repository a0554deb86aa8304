package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The start: the launcher activity, as a user who allows the storage request, reaches the main
 * screen with the photos it seeded. Run alone (README) it prints the screen and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Before
    public void setUp() throws Exception {
        // Seeding comes before start so the scan finds the three images.
        TestMedia.registerProvider();
        TestMedia.seed();
    }

    @Test
    public void startReachesMainScreenWithSeededPhotos() throws Exception {
        Activity activity = TestMedia.start();
        ShadowLooper.idleMainLooper();
        System.out.println("Reached screen: " + activity.getClass().getName());
        assertEquals(MainActivity.class, activity.getClass());

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grid);
        // Only the three seeded images: clip.mp4 is not in the photos grid.
        assertEquals(3, grid.getAdapter().getItemCount());

        final View root = activity.getWindow().getDecorView();
        // Gives the views their size so the grid makes its cells. Without it, getChildAt(0) has
        // nothing to return.
        TestMedia.layout(root);
        // Glide loads the thumbnails on its own threads once the cells have their size.
        final ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.ivPhoto);
        TestMedia.waitUntil(() -> {
            // Laid out again on each poll, so results posted back by the loads are measured and
            // drawn.
            TestMedia.layout(root);
            return first.getDrawable() != null;
        });
        // Same 480 x 800 as layout(), so the whole screen fits the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target does not exist there, the
        // stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }
}
