/*
 * Drives the album tab through MainActivity. setUp seeds media whose albums are Camera (beach.jpg,
 * alps.jpg, clip.mp4) and Trips (city.jpg), empties the hidden folder, starts the screen and waits
 * until both albums are listed. Each test then taps or long-presses a cell found by albumCell and
 * waits for the background work with waitUntil. It then checks the files on disk, the media store
 * rows, the PrefUtils lists and what the list shows. openAlbumTab, emptyFolder and albumCell are
 * static so that other test classes can reuse them.
 */
package com.example.fragment;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.AlbumPhotoListActivity;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torteren.photography.gallery.galleryapp.TestMedia.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album tab as the user reaches it from the start: a tap opens the album screen, a long press
 * hides or deletes the whole album.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabTest {

    MainActivity main;
    AlbumFragment album;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        // Cleared before every test, because one test counts every entry of this folder and the
        // hide tests look up single names in it.
        emptyFolder(AlbumFragment.hideImage);
        main = (MainActivity) TestMedia.start();
        album = openAlbumTab(main);
    }

    /** Selects the ALBUM tab and waits for its list; shared with AlbumPhotoListActivityTest. */
    public static AlbumFragment openAlbumTab(MainActivity main) throws Exception {
        FotoFragment foto = (FotoFragment) main.getSupportFragmentManager().findFragmentByTag("photos");
        // Selecting the tab makes the album page the visible one, so its cells can be laid out.
        foto.tabs.getTabAt(1).select();
        final AlbumFragment album = (AlbumFragment) foto.pager.getAdapter().instantiateItem(foto.pager, 1);
        // Waits for the count as well as the adapter: the seeded media give two albums, Camera and
        // Trips.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return album.listAlbum.getAdapter() != null && album.listAlbum.getAdapter().getItemCount() == 2;
            }
        });
        return album;
    }

    /**
     * The hidden-folder constants keep the storage path of the test that loaded their class, so
     * files of earlier tests may lie there.
     */
    public static void emptyFolder(String path) {
        // listFiles gives null when the path is absent or is a plain file, and the loop then does
        // nothing.
        File[] files = new File(path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** Lays the screen out and returns the album cell that shows the name. */
    public static View albumCell(Activity activity, AlbumFragment album, String name) {
        RecyclerView list = album.listAlbum;
        // Cells exist as child views only after a layout pass, so the decor view is laid out
        // first, and only cells on screen are searched.
        TestMedia.layout(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvName = (TextView) list.getChildAt(i).findViewById(R.id.tvAlbumName);
            // getText returns a CharSequence, hence contentEquals.
            if (name.contentEquals(tvName.getText())) {
                return list.getChildAt(i);
            }
        }
        // No shown cell carries that name.
        return null;
    }

    List<String> shownAlbums() {
        // Called only for its layout pass; the returned cell is ignored.
        albumCell(main, album, "");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < album.listAlbum.getChildCount(); i++) {
            names.add(((TextView) album.listAlbum.getChildAt(i).findViewById(R.id.tvAlbumName)).getText().toString());
        }
        return names;
    }

    @Test
    public void tapOpensAlbumScreenWithItsPhotosAndVideo() {
        albumCell(main, album, "Camera").performClick();

        // The album screen is started for a result with request code 49, which
        // MainActivity.onActivityResult answers with a refresh.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumPhotoListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(49, started.requestCode);
        assertEquals("Camera", started.intent.getStringExtra("albumname"));
        List<String> paths = new ArrayList<>();
        for (PhotosData data : (ArrayList<PhotosData>) started.intent.getSerializableExtra("data")) {
            paths.add(new File(data.getImagepath()).getName());
        }
        // The two images and the video of the Camera folder.
        assertEquals(3, paths.size());
        assertTrue(paths.contains("beach.jpg") && paths.contains("alps.jpg") && paths.contains("clip.mp4"));
    }

    @Test
    public void longPressHideMovesAlbumToHiddenFolderAndDropsIt() throws Exception {
        // performLongClick returns true only when a listener handled the press.
        assertTrue(albumCell(main, album, "Camera").performLongClick());
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hide", options.getListView().getAdapter().getItem(0));
        assertEquals("Delete Album", options.getListView().getAdapter().getItem(1));
        shadowOf(options.getListView()).performItemClick(0);

        final File hidden = new File(AlbumFragment.hideImage);
        // The hide runs in the background, so the test waits until the list drops the album and
        // the video has reached the hidden folder.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownAlbums().size() == 1 && new File(hidden, "clip.mp4").exists();
            }
        });
        assertEquals("Trips", shownAlbums().get(0));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (String name : new String[]{"beach.jpg", "alps.jpg", "clip.mp4"}) {
            assertTrue(name, new File(hidden, name).exists());
            assertFalse(name, new File(camera, name).exists());
        }
        // Only city.jpg of Trips is left in the image store.
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));
        // The moved files leave the cached image list, and the video is recorded in the hidden
        // list.
        assertFalse(PrefUtils.getImageList(main).contains("beach.jpg"));
        assertTrue(PrefUtils.getHiddenPhoto(main).contains("clip.mp4"));
        // The photos tab drops the hidden photos and the private tab rebuilds when next shown.
        final RecyclerView photos = (RecyclerView) main.findViewById(R.id.grid);
        // The photos tab grid, which should then hold only city.jpg.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getAdapter().getItemCount() == 1;
            }
        });
        // The static flag that MainActivity's refresh methods set so the private tab rebuilds.
        assertTrue(Utills.isRefreshPrivate);
    }

    @Test
    public void longPressDeleteAlbumRemovesItFromStoreAndList() throws Exception {
        albumCell(main, album, "Camera").performLongClick();
        // Item 1 is Delete Album, and the next dialog asks for confirmation.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The toast marks the end of the delete.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Album deleted".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // One image row (city.jpg) and no video rows remain, because clip.mp4 was the only seeded
        // video.
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null));
        assertFalse(PrefUtils.getImageList(main).contains("beach.jpg"));
        assertFalse(PrefUtils.getVideoList(main).contains("clip.mp4"));
        // What the user sees: only the other album, and a tap on it opens that album.
        assertEquals("[Trips]", shownAlbums().toString());
        albumCell(main, album, "Trips").performClick();
        assertEquals("Trips", shadowOf(main).getNextStartedActivity().getStringExtra("albumname"));
    }

    /** Long-presses the album, picks Hide and waits until the hide task has finished. */
    void hide(String name) throws Exception {
        albumCell(main, album, name).performLongClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // The test takes album.loading no longer showing as the end of the hide task.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !album.loading.isShowing();
            }
        });
    }

    @Test
    public void hideWhoseCopyFailsLeavesPhotosAndVideoInPlace() throws Exception {
        // A regular file where the hidden folder should be: rename and copy both fail.
        File blocker = new File(AlbumFragment.hideImage);
        // setUp emptied this folder, so delete can remove it before a plain file takes its place.
        blocker.delete();
        blocker.getParentFile().mkdirs();
        new FileOutputStream(blocker).close();
        try {
            // With the target unusable, every file must stay in DCIM/Camera, and all store rows
            // and lists keep their entries.
            hide("Camera");
            File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            for (String name : new String[]{"beach.jpg", "alps.jpg", "clip.mp4"}) {
                assertTrue(name, new File(camera, name).exists());
            }
            // Three image rows (beach.jpg, alps.jpg, city.jpg) and the one video row.
            assertEquals(3, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));
            assertEquals(1, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null));
            assertTrue(PrefUtils.getImageList(main).contains("beach.jpg"));
            assertTrue(PrefUtils.getVideoList(main).contains("clip.mp4"));
            assertFalse(PrefUtils.getHiddenPhoto(main).contains("clip.mp4"));
        } finally {
            // Removed so that later tests can make the folder at this path again.
            blocker.delete();
        }
    }

    @Test
    public void hidingTwoAlbumsWithSameFileNameKeepsBothFiles() throws Exception {
        // A second beach.jpg, in Trips, whose name clashes with the Camera file that is hidden
        // first.
        TestMedia.image("Pictures/Trips", "beach.jpg", 500L, 0xff000000);
        hide("Camera");
        // Also waits for the list to drop Camera, so the second long press sees the updated list.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownAlbums().size() == 1;
            }
        });
        hide("Trips");
        // beach.jpg, alps.jpg, clip.mp4, city.jpg and the second beach.jpg
        assertEquals(5, new File(AlbumFragment.hideImage).list().length);
    }

    @Test
    public void hideAndDeleteFinishingAfterScreenIsLeftDoNothing() throws Exception {
        // A separate MainActivity, so it can be destroyed without touching main.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AlbumFragment left = openAlbumTab(screen.get());
        left.createImageDir();
        // get() returns once the background work is done; each task's onPostExecute comes
        // afterwards through the main looper.
        left.new HidePhotoTask(left.albumDatas.get(0).getAlbumid()).execute().get();
        left.new DeleteImageTask().execute(left.albumDatas.get(1).getAlbumid(), 1).get();
        // The user leaves the screen before the results reach it.
        screen.pause().stop().destroy();
        // Runs the queued task results after the screen has been destroyed.
        ShadowLooper.idleMainLooper();
        // The late results must leave the fragment's loading dialog hidden.
        assertFalse(left.loading.isShowing());
    }
}
