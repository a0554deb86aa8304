package com.torteren.photography.gallery.galleryapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.example.fragment.AlbumTabTest;
import com.example.object.PhotosData;
import com.example.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album screen opened from the album tab with the Camera album (beach.jpg, alps.jpg, clip.mp4):
 * its items, the viewer, and the selection actions delete, hide, select all + share, move.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoListActivityTest {

    AlbumPhotoListActivity activity;
    File camera;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        AlbumTabTest.emptyFolder(AlbumPhotoListActivity.hideImage);
        MainActivity main = (MainActivity) TestMedia.start();
        AlbumTabTest.albumCell(main, AlbumTabTest.openAlbumTab(main), "Camera").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(AlbumPhotoListActivity.class, intent).setup().get();
        waitForItems(3);
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    void waitForItems(final int count) throws Exception {
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.gridAlbum.getAdapter() != null && items().size() == count;
            }
        });
    }

    ArrayList<PhotosData> items() {
        return ((AlbumPhotoListActivity.ImageAdapter) activity.gridAlbum.getAdapter()).mList;
    }

    /** The cell of the named file, laid out as on screen. */
    View cell(String name) {
        TestMedia.layout(activity.getWindow().getDecorView());
        for (int i = 0; i < items().size(); i++) {
            if (new File(items().get(i).getImagepath()).getName().equals(name)) {
                return activity.gridAlbum.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lay_rel);
            }
        }
        return null;
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (PhotosData data : items()) {
            names.add(new File(data.getImagepath()).getName());
        }
        return names;
    }

    void waitForToast(final String text) throws Exception {
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void listsAlbumItemsAndTapOpensViewerAtThatItem() {
        List<Integer> menu = new ArrayList<>();
        for (int i = 0; i < activity.toolbar.getMenu().size(); i++) {
            menu.add(activity.toolbar.getMenu().getItem(i).getItemId());
        }
        assertEquals(Arrays.asList(R.id.menu_hide, R.id.menu_share, R.id.menu_delete, R.id.menu_album, R.id.menu_selectall), menu);
        assertTrue(names().containsAll(Arrays.asList("beach.jpg", "alps.jpg", "clip.mp4")));
        int position = names().indexOf("alps.jpg");

        cell("alps.jpg").performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(position, viewer.getIntExtra("position", -1));
        assertEquals("alps.jpg", new File(ImageSlidingActivity.imagelist.get(position).getImagepath()).getName());
    }

    @Test
    public void deleteOfSelectedItemRemovesFileRowCacheAndCell() throws Exception {
        cell("alps.jpg").performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Photos/videos deleted");
        waitForItems(2);

        assertFalse(names().contains("alps.jpg"));
        assertFalse(new File(camera, "alps.jpg").exists());
        assertEquals(2, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));
        assertFalse(PrefUtils.getImageList(activity).contains("alps.jpg"));
    }

    @Test
    public void hideMovesSelectedImageAndVideoToHiddenFolder() throws Exception {
        cell("alps.jpg").performLongClick();
        cell("clip.mp4").performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        waitForItems(1);

        assertEquals("[beach.jpg]", names().toString());
        for (String name : new String[]{"alps.jpg", "clip.mp4"}) {
            assertTrue(name, new File(AlbumPhotoListActivity.hideImage, name).exists());
            assertFalse(name, new File(camera, name).exists());
            assertTrue(name, PrefUtils.getHiddenPhoto(activity).contains(name));
        }
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null));
        assertFalse(PrefUtils.getImageList(activity).contains("alps.jpg"));
    }

    @Test
    public void selectAllThenShareSendsEveryItemAndSecondSelectAllClears() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's permission request is still queued
        }

        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please select at least one photo/video first!..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveToAnotherAlbumMovesPhotoAndVideoAndDropsTheirCells() throws Exception {
        cell("beach.jpg").performLongClick();
        cell("clip.mp4").performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_album);
        int trips = -1;
        for (int i = 0; i < activity.albumDatas.size(); i++) {
            if ("Trips".equals(activity.albumDatas.get(i).getAlbumname())) {
                trips = i;
            }
        }
        shadowOf(activity.listAlbum).performItemClick(trips);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        waitForToast("Photos/videos moved to Trips");
        waitForItems(1);

        assertEquals("[alps.jpg]", names().toString());
        File tripsDir = new File(camera.getParentFile().getParentFile(), "Pictures/Trips");
        assertTrue(new File(tripsDir, "beach.jpg").exists());
        assertTrue(new File(tripsDir, "clip.mp4").exists());
        assertFalse(new File(camera, "beach.jpg").exists());
        assertFalse(new File(camera, "clip.mp4").exists());
        assertTrue(PrefUtils.getImageList(activity).contains(new File(tripsDir, "beach.jpg").getPath()));
        assertTrue(PrefUtils.getVideoList(activity).contains(new File(tripsDir, "clip.mp4").getPath()));
    }
}
