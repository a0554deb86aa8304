/*
 * Exercises AlbumPhotoListActivity opened the way the album tab opens it, against seeded media
 * whose Camera album has three items. setUp empties the hidden folder, starts the main screen and
 * taps the Camera cell. It then builds the album screen from the captured intent and waits for
 * three grid items, so every test starts from that state. Helpers read the adapter's mList
 * directly and lay out the window before looking up cells. They wait on a toast or on
 * getAllPhotoAsync finishing, since deletes, hides, moves and reloads complete asynchronously.
 * Checks compare the grid, files on disk, media store rows and the lists stored in preferences.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        // Emptying the hidden folder first keeps leftovers from changing hide results, such as the
        // 1_ prefix checked in a later test.
        AlbumTabTest.emptyFolder(AlbumPhotoListActivity.hideImage);
        MainActivity main = (MainActivity) TestMedia.start();
        AlbumTabTest.albumCell(main, AlbumTabTest.openAlbumTab(main), "Camera").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(AlbumPhotoListActivity.class, intent).setup().get();
        // The grid fills asynchronously, and every test assumes exactly three items before it
        // acts.
        waitForItems(3);
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    void waitForItems(final int count) throws Exception {
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the first load ends, so it is checked before items()
                // casts and reads it.
                return activity.gridAlbum.getAdapter() != null && items().size() == count;
            }
        });
    }

    ArrayList<PhotosData> items() {
        // Returns the adapter's own list field, so later reads see changes the screen makes to it.
        return ((AlbumPhotoListActivity.ImageAdapter) activity.gridAlbum.getAdapter()).mList;
    }

    /** The cell of the named file, laid out as on screen. */
    View cell(String name) {
        // Layout is forced so the RecyclerView has bound view holders.
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        TestMedia.layout(activity.getWindow().getDecorView());
        for (int i = 0; i < items().size(); i++) {
            if (new File(items().get(i).getImagepath()).getName().equals(name)) {
                return activity.gridAlbum.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lay_rel);
            }
        }
        // Null when no item has that name, so a caller's click then throws a NullPointerException.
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
                // Only the latest toast is compared, so the wait ends as soon as the newest toast
                // has this text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the reload that init() started has rebuilt the grid. */
    void waitForReload() throws Exception {
        TestMedia.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // FINISHED is the signal here, not the item count, because some reloads leave the
                // count unchanged, for example after a failed move.
                return activity.getAllPhotoAsync.getStatus() == AsyncTask.Status.FINISHED;
            }
        });
    }

    /** Selects the named cells and moves them to the Trips album. */
    void moveToTrips(String... names) throws Exception {
        // A long click starts selection on the first cell, and plain clicks then add the rest.
        cell(names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) {
            cell(names[i]).performClick();
        }
        shadowOf(activity).clickMenuItem(R.id.menu_album);
        int trips = 0;
        // Linear search for the Trips index. If no album has that name, get() runs past the end
        // and throws.
        while (!"Trips".equals(activity.albumDatas.get(trips).getAlbumname())) {
            trips++;
        }
        shadowOf(activity.listAlbum).performItemClick(trips);
        // Picks the first entry of the dialog's list. The toast waited for below shows the move
        // ran.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        waitForToast("Photos/videos moved to Trips");
        // Waiting for the reload as well means the asserts that follow see the rebuilt grid.
        waitForReload();
    }

    /** The photo and the video are still in Camera: the grid's three items, files, rows, stored lists. */
    void assertStayInCamera(String photo, String video) {
        // Three items after the reload show that no entry was dropped from the grid.
        assertEquals(3, items().size());
        File image = new File(camera, photo);
        File clip = new File(camera, video);
        assertTrue(image.exists() && clip.exists());
        // Exactly one row per path: zero would mean the row was removed, and two would mean a
        // second row was inserted.
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getPath()));
        assertEquals(1, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip.getPath()));
        assertTrue(PrefUtils.getImageList(activity).contains(image.getPath()));
        assertTrue(PrefUtils.getVideoList(activity).contains(clip.getPath()));
    }

    List<String> namesAndDates() {
        List<String> list = new ArrayList<>();
        for (PhotosData data : items()) {
            // Joining the name and both dates lets one list comparison check both order and dates.
            list.add(new File(data.getImagepath()).getName() + " " + data.getCreateddate() + " " + data.getAddeddate());
        }
        return list;
    }

    @Test
    public void listsAlbumItemsAndTapOpensViewerAtThatItem() {
        // Collects toolbar item ids in menu order, because the expected order is part of the
        // check.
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
        // The position extra must match the item's index here and must point at alps.jpg in the
        // viewer's static imagelist.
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
        // The seeded media hold three image rows, so deleting alps.jpg leaves two.
        assertEquals(2, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));
        // The stored list is read as text, so contains() checks for the name as a substring.
        assertFalse(PrefUtils.getImageList(activity).contains("alps.jpg"));
    }

    @Test
    public void hideMovesSelectedImageAndVideoToHiddenFolder() throws Exception {
        cell("alps.jpg").performLongClick();
        cell("clip.mp4").performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        waitForItems(1);

        // Hiding takes both selected items out of the grid, leaving only beach.jpg.
        assertEquals("[beach.jpg]", names().toString());
        for (String name : new String[]{"alps.jpg", "clip.mp4"}) {
            assertTrue(name, new File(AlbumPhotoListActivity.hideImage, name).exists());
            assertFalse(name, new File(camera, name).exists());
            // The hidden list records each name, checked as a substring of the stored text.
            assertTrue(name, PrefUtils.getHiddenPhoto(activity).contains(name));
        }
        // With clip.mp4, the one seeded video, hidden, no video rows remain.
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null));
        assertFalse(PrefUtils.getImageList(activity).contains("alps.jpg"));
    }

    @Test
    public void selectAllThenShareSendsEveryItemAndSecondSelectAllClears() throws Exception {
        // Select all marks every item, so the share intent carries all three stream URIs.
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        // Drains the remaining started activities so the later assertNull sees only what the
        // second share starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the start's permission request is still queued
        }

        // A second select all turns the selection off, so share starts nothing and shows the
        // reminder toast.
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
        // Unlike moveToTrips, this loop scans the whole list and keeps the last matching index.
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
        // camera is DCIM/Camera, so going two parents up reaches the storage root, under which
        // Trips lives in Pictures.
        File tripsDir = new File(camera.getParentFile().getParentFile(), "Pictures/Trips");
        assertTrue(new File(tripsDir, "beach.jpg").exists());
        assertTrue(new File(tripsDir, "clip.mp4").exists());
        assertFalse(new File(camera, "beach.jpg").exists());
        assertFalse(new File(camera, "clip.mp4").exists());
        assertTrue(PrefUtils.getImageList(activity).contains(new File(tripsDir, "beach.jpg").getPath()));
        assertTrue(PrefUtils.getVideoList(activity).contains(new File(tripsDir, "clip.mp4").getPath()));
    }

    @Test
    public void moveWhoseCopyFailsLeavesPhotoAndVideoWhereTheyAre() throws Exception {
        // A regular file where the album folder should be: the rename and the copy both fail.
        File tripsDir = new File(camera.getParentFile().getParentFile(), "Pictures/Trips");
        // The seeded city.jpg sits in Trips and is removed first, so the folder can be deleted and
        // replaced by a plain file.
        new File(tripsDir, "city.jpg").delete();
        // File.delete fails on a non-empty folder, so this assert also guards the setup.
        assertTrue(tripsDir.delete() && tripsDir.createNewFile());
        moveToTrips("beach.jpg", "clip.mp4");

        assertStayInCamera("beach.jpg", "clip.mp4");
    }

    @Test
    public void moveWhileStoredListsAreEmptySavesListsNotNull() throws Exception {
        // Empty stored lists give the move nothing to parse. The checks only demand that what it
        // then saves reads back as a non-null list.
        PrefUtils.setImageList(activity, "");
        PrefUtils.setVideoList(activity, "");
        moveToTrips("beach.jpg", "clip.mp4");

        assertNotNull(TestMedia.list(PrefUtils.getImageList(activity)));
        assertNotNull(TestMedia.list(PrefUtils.getVideoList(activity)));
    }

    @Test
    public void hideKeepsAnEarlierHiddenFileOfTheSameName() throws Exception {
        File earlier = new File(AlbumPhotoListActivity.hideImage, "alps.jpg");
        earlier.getParentFile().mkdirs();
        // An earlier hidden file with the same name, whose contents must survive the hide.
        Files.write(earlier.toPath(), "earlier".getBytes());
        cell("alps.jpg").performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        waitForItems(2);

        assertEquals("earlier", new String(Files.readAllBytes(earlier.toPath())));
        // The name clash is resolved by saving the newly hidden file with a 1_ prefix.
        assertTrue(new File(AlbumPhotoListActivity.hideImage, "1_alps.jpg").exists());
    }

    @Test
    public void hideWhoseCopyFailsLeavesPhotoAndVideoWhereTheyAre() throws Exception {
        // A regular file where the hidden folder should be: the rename and the copy both fail.
        File hidden = new File(AlbumPhotoListActivity.hideImage);
        // delete's result is ignored because the folder may not exist. mkdirs makes the parent so
        // that createNewFile can succeed.
        hidden.delete();
        hidden.getParentFile().mkdirs();
        assertTrue(hidden.createNewFile());
        try {
            cell("alps.jpg").performLongClick();
            cell("clip.mp4").performClick();
            shadowOf(activity).clickMenuItem(R.id.menu_hide);
            // After a failed hide the count stays at three, so a count wait cannot show the end.
            // The loading dialog closing and the reload finishing do.
            TestMedia.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !activity.loading.isShowing();
                }
            });
            waitForReload();

            assertStayInCamera("alps.jpg", "clip.mp4");
        } finally {
            // Removes the plain file even when an assert fails, so it does not block the hidden
            // folder afterwards.
            hidden.delete();
        }
    }

    @Test
    public void gridIsNewestFirstByTimeAcrossDays() throws Exception {
        // Noon UTC on 10, 9 and 1 March 2020: as text "9 March" would come before "10 March".
        List<String> order = Arrays.asList("beach.jpg", "alps.jpg", "clip.mp4");
        String[] times = {"1583841600000", "1583755200000", "1583064000000"};
        for (PhotosData data : activity.photosDatas1) {
            // Each item's created time is set by its name. init() rebuilds the grid from
            // photosDatas1, and the order beach, alps, clip holds only if these times are compared
            // as numbers.
            data.setCreateddate(times[order.indexOf(new File(data.getImagepath()).getName())]);
        }
        activity.init();
        waitForReload();

        assertEquals(order, names());
    }

    @Test
    public void slideshowReturnKeepsEachItemsDatesAndTheGridSpacing() throws Exception {
        List<String> dates = namesAndDates();
        TestMedia.layout(activity.getWindow().getDecorView());
        View first = activity.gridAlbum.getChildAt(0);
        int margin = activity.mLayoutManager.getTopDecorationHeight(first);

        // Feeds the screen a result whose data extra holds its own current items. Afterwards each
        // item's dates and the top spacing must be unchanged.
        activity.onActivityResult(49, Activity.RESULT_OK, new Intent().putExtra("data", items()));
        waitForReload();

        assertEquals(dates, namesAndDates());
        TestMedia.layout(activity.getWindow().getDecorView());
        // Comparing the first cell's top decoration height before and after checks that the reload
        // leaves the grid spacing the same.
        assertEquals(margin, activity.mLayoutManager.getTopDecorationHeight(activity.gridAlbum.getChildAt(0)));
    }
}
