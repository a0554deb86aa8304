/*
 * Tests ImageSlidingActivity, the photo viewer. It opens from the main screen's photo grid or, for
 * videos, after setArray loads the stored video list into the static imagelist. setUp seeds media,
 * starts the main screen and waits for the grid's adapter. openFromGrid lays the grid out, taps a
 * cell, builds the viewer from the recorded intent and idles the main looper so posted work runs.
 * Many assertions read the viewer's static fields (imagelist, loutBottom, lout_back), so they
 * describe the viewer built last. Failure paths use a plain file named Blocked where a folder is
 * needed.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.object.PhotosData;
import com.example.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer, opened from the photos grid (or over the video list) the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageSlidingActivityTest {
    Activity main;
    ImageSlidingActivity viewer;
    ViewPager pager;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        main = TestMedia.start();
        // The adapter is set only once loading finishes, and taps before that find no view
        // holders.
        TestMedia.waitUntil(() -> ((RecyclerView) main.findViewById(R.id.grid)).getAdapter() != null);
    }

    /** Taps the grid's photo at position and starts the viewer with the intent that tap built. */
    void openFromGrid(int position) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        // Layout binds the view holders that findViewHolderForAdapterPosition needs.
        TestMedia.layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_rel).performClick();
        // The tap only records the intent, and open() builds the viewer from it.
        open(shadowOf(main).getNextStartedActivity());
    }

    void open(Intent intent) {
        viewer = Robolectric.buildActivity(ImageSlidingActivity.class, intent).setup().get();
        pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Runs work posted during setup, so the pager and the title are current before any
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    String shownName() {
        return ((TextView) viewer.findViewById(R.id.tvPhotoName)).getText().toString();
    }

    String path(int i) {
        // Reads the static imagelist. Delete, rename and move update it, so path(i) reflects the
        // current state.
        return ImageSlidingActivity.imagelist.get(i).getImagepath();
    }

    /** A regular file where a folder is wanted, so nothing can be renamed or written into it. */
    static File blocker() throws IOException {
        File blocker = new File(Environment.getExternalStorageDirectory(), "Blocked");
        // An empty regular file: no path below it can be a folder, so renames and writes into it
        // fail.
        new FileOutputStream(blocker).close();
        return blocker;
    }

    void moveTo(String album) {
        viewer.findViewById(R.id.lout_move).performClick();
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        TestMedia.pickAlbum(albums, album);
        // Once the album is chosen in the dialog, tvOkay runs the move.
        albums.findViewById(R.id.tvOkay).performClick();
    }

    void popup(int itemId) {
        viewer.findViewById(R.id.lout_setting).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the wanted item instead of tapping the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void showsTappedPhotoSwipesTogglesBarsAndRunsSlideshow() {
        openFromGrid(1);
        // The viewer opens at the tapped position, 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(new File(path(1)).getName(), shownName());
        pager.setCurrentItem(0);
        assertEquals(new File(path(0)).getName(), shownName());

        View photo = pager.getChildAt(0).findViewById(R.id.ivPhoto);
        // A tap on the photo hides both bars, and a second tap shows the bottom bar again.
        photo.performClick();
        assertEquals(View.GONE, ImageSlidingActivity.loutBottom.getVisibility());
        assertEquals(View.GONE, ImageSlidingActivity.lout_back.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, ImageSlidingActivity.loutBottom.getVisibility());

        // The slideshow steps a page every 3 s and stops on the last.
        popup(R.id.menu_startslideshow);
        // Ten seconds allows at most three steps. Two steps reach page 2 from page 0, so ending on
        // page 2 shows the slideshow stopped there.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(new File(path(2)).getName(), shownName());
    }

    @Test
    public void deleteRemovesFileRowAndPageAndClosesWhenEmpty() {
        openFromGrid(1);
        // Deleting page 1 of 3 shows the next photo, the last of 2 the one before, the only one closes.
        String[] next = {path(2), path(0)};
        for (int i = 0; i < 3; i++) {
            // The current path is read before deleting, because the list shrinks under it.
            String gone = path(pager.getCurrentItem());
            viewer.findViewById(R.id.lout_delete).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(new File(gone).exists());
            assertEquals(0, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone));
            assertFalse(PrefUtils.getImageList(viewer).contains(gone));
            assertEquals("photo/video deleted", ShadowToast.getTextOfLatestToast());
            // The page count drops by one per delete: 2, 1, then 0.
            assertEquals(2 - i, pager.getAdapter().getCount());
            // After the third delete no page is left to check, and the viewer finishes instead.
            if (i < 2) {
                assertEquals(next[i], path(pager.getCurrentItem()));
            }
        }
        // Deleting the last page closes the viewer with RESULT_OK.
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    @Test
    public void rotateRenameShareAndMoveActOnShownPhoto() {
        openFromGrid(0);
        String old = path(0);
        viewer.findViewById(R.id.lout_rotate).performClick();
        viewer.findViewById(R.id.lout_rotate).performClick();
        // Two rotate taps of 90 each give 180, saved in the item and in the stored list text.
        assertEquals(180, ImageSlidingActivity.imagelist.get(0).getRotate());
        assertTrue(PrefUtils.getImageList(viewer).contains("\"rotate\":180"));

        viewer.findViewById(R.id.lout_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent is read from
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(old)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        popup(R.id.menu_rename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) rename.findViewById(R.id.etPhotoName);
        // The rename field starts with the file name minus .jpg.
        assertEquals(new File(old).getName().replace(".jpg", ""), name.getText().toString());
        name.setText("sunset");
        // Saving renames the file within its folder and keeps the .jpg extension.
        rename.findViewById(R.id.tvSave).performClick();
        File renamed = new File(new File(old).getParent(), "sunset.jpg");
        assertEquals("File suceesfully renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(renamed.exists() && !new File(old).exists());
        // imagelist entry 0 now holds the new path, and the media row follows it.
        assertEquals(renamed.getPath(), path(0));
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, renamed.getPath()));
        assertEquals("sunset.jpg", shownName());

        // Move it to the Trips album: the page goes, the file and its row move.
        int count = pager.getAdapter().getCount();
        viewer.findViewById(R.id.lout_move).performClick();
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        TestMedia.pickAlbum(albums, "Trips");
        albums.findViewById(R.id.tvOkay).performClick();
        File moved = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips/sunset.jpg");
        assertTrue(moved.exists() && !renamed.exists());
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, moved.getPath()));
        assertEquals(0, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, renamed.getPath()));
        // Moving to another album removes the page, so the count falls by one.
        assertEquals(count - 1, pager.getAdapter().getCount());
        assertEquals("Photo/Video moved to Trips", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPageHasNoRotateAndTapStartsPlayer() {
        ArrayList<PhotosData> videos = TestMedia.list(PrefUtils.getVideoList(main));
        ImageSlidingActivity.setArray(videos);
        open(new Intent(main, ImageSlidingActivity.class).putExtra("position", 0));
        assertEquals(View.GONE, viewer.findViewById(R.id.lout_rotate).getVisibility());
        View page = pager.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivVideoPlay).getVisibility());
        page.findViewById(R.id.ivPhoto).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("file://" + videos.get(0).getImagepath(), play.getDataString());
    }

    @Test
    public void renameToATakenNameKeepsBothFilesAndWorksWithEmptyList() {
        openFromGrid(0);
        File old = new File(path(0));
        File other = null;
        for (File f : old.getParentFile().listFiles()) {
            // Any other .jpg in the same folder serves as the taken name, and the last one listed
            // is kept.
            if (!f.equals(old) && f.getName().endsWith(".jpg")) other = f;
        }
        long otherLength = other.length();
        popup(R.id.menu_rename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.etPhotoName)).setText(other.getName().replace(".jpg", ""));
        rename.findViewById(R.id.tvSave).performClick();
        assertEquals("Failed to rename file", ShadowToast.getTextOfLatestToast());
        assertTrue(old.exists());
        // An unchanged length shows the existing file was not overwritten.
        assertEquals(otherLength, other.length());
        assertEquals(old.getPath(), path(0));

        // With no stored image list the rename still goes through.
        PrefUtils.setImageList(viewer, "");
        popup(R.id.menu_rename);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.etPhotoName)).setText("sunset");
        rename.findViewById(R.id.tvSave).performClick();
        assertEquals("File suceesfully renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(old.getParent(), "sunset.jpg").exists());
    }

    @Test
    public void moveAndCopyWithEmptyListKeepAReadableList() {
        openFromGrid(0);
        // Emptying the stored list makes the move and the copy start from no saved data. The lists
        // they write must still parse.
        PrefUtils.setImageList(viewer, "");
        moveTo("Trips");
        assertEquals("Photo/Video moved to Trips", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestMedia.list(PrefUtils.getImageList(viewer)));

        PrefUtils.setImageList(viewer, "");
        popup(R.id.menu_copy);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        TestMedia.pickAlbum(albums, "Trips");
        albums.findViewById(R.id.tvOkay).performClick();
        assertEquals("Photo/Video copied to Trips", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestMedia.list(PrefUtils.getImageList(viewer)));
        viewer.findViewById(R.id.lout_rotate).performClick();
        // After the copy, rotate still acts on the current page, and one tap gives 90.
        assertEquals(90, ImageSlidingActivity.imagelist.get(pager.getCurrentItem()).getRotate());
    }

    @Test
    public void failedMoveOrCropSaveKeepsEverything() throws Exception {
        File blocker = blocker();
        openFromGrid(0);
        File photo = new File(path(0));
        int count = pager.getAdapter().getCount();
        // Calls movefile directly with a target below the plain file, so the move fails and must
        // leave the file, its row and the page as they were.
        viewer.movefile(photo, new File(blocker, photo.getName()), "Blocked", 0);
        assertTrue(photo.exists());
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo.getPath()));
        assertEquals(count, pager.getAdapter().getCount());

        // A crop saved next to a photo whose folder cannot be written saves nothing.
        int rows = TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Points item 0 below the plain file, so a crop saved next to it has no folder to go into.
        ImageSlidingActivity.imagelist.get(0).setImagepath(new File(blocker, "crop.jpg").getPath());
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Sends an 8x8 bitmap as the data extra with the viewer's PIC_CROP request code and
        // RESULT_OK.
        viewer.onActivityResult(viewer.PIC_CROP, Activity.RESULT_OK, crop);
        // An unchanged row count shows that nothing was inserted.
        assertEquals(rows, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null));

        ArrayList<PhotosData> videos = TestMedia.list(PrefUtils.getVideoList(main));
        ImageSlidingActivity.setArray(videos);
        open(new Intent(main, ImageSlidingActivity.class).putExtra("position", 0));
        File video = new File(videos.get(0).getImagepath());
        // The same failing move for a video through moveVideo. The one-item list must still hold
        // one item.
        viewer.moveVideo(video, new File(blocker, video.getName()), "Blocked", 0);
        assertTrue(video.exists());
        assertEquals(1, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getPath()));
        assertEquals(1, ImageSlidingActivity.imagelist.size());
    }
}
