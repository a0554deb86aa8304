/*
 * Drives the videos screen through the real MainActivity under Robolectric. Each action is checked
 * on disk, in the MediaStore video table and in the video list PrefUtils stores. setUp adds a
 * second video and empties the hidden folder. It then starts the app, switches the drawer to
 * position 1 and waits until the grid has bound two rows. The toolbar title doubles as the
 * selection counter, and helpers reach cells by adapter position. blockFolder and assertClipStays
 * work as a pair: they check that an action that cannot write leaves the source video untouched.
 */
package com.example.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.object.AlbumData;
import com.example.utils.PrefUtils;
import com.torteren.photography.gallery.galleryapp.ImageSlidingActivity;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.SplashActivity;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torteren.photography.gallery.galleryapp.TestMedia.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * The videos screen, reached through the main screen's drawer: its grid, sort and viewer, and the
 * main menu's actions on a selection (select all, share, delete, hide, move into a new album).
 */
@RunWith(RobolectricTestRunner.class)
public class AllVideoFragmentTest {

    /**
     * Set again in setUp before each test.
     */
    MainActivity activity;
    AllVideoFragment videos;
    /**
     * Only a path here; the assertions rely on seeding having put a video at DCIM/Camera/clip.mp4.
     */
    File clip;
    File trailer;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        clip = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        // The last argument, 45000, matches the 0:0:45 the grid shows for this video: 45000 ms is
        // 45 seconds.
        trailer = TestMedia.video("Movies", "trailer.mp4", 1500L, 45000L);
        // hideImage is fixed when the class loads, so every test shares one hidden folder.
        clear(new File(AllVideoFragment.hideImage));
        // The cast is needed for MainActivity-only calls such as selectItem.
        activity = (MainActivity) TestMedia.start();
        // Runs the main-looper work posted during start, so the activity is settled before the
        // drawer switch.
        ShadowLooper.idleMainLooper();
        // Drawer position 1 opens the videos screen, which the next line finds under the tag
        // videos.
        activity.selectItem(1);
        ShadowLooper.idleMainLooper();
        videos = (AllVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("videos");
        // Waiting for a bound holder at position 1 ensures both rows exist before any test touches
        // them.
        waitUntil(() -> holder(1) != null);
    }

    /**
     * The title is the app name outside selection mode and "N selected" inside it, so tests read
     * both the mode and the count from it.
     */
    String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    RecyclerView grid() {
        return (RecyclerView) videos.getView().findViewById(R.id.grid);
    }

    /**
     * Returns null for a row not bound yet; callers wait on that before using it.
     */
    RecyclerView.ViewHolder holder(int position) {
        return grid().findViewHolderForAdapterPosition(position);
    }

    /** Long-presses the video at the position, which enters selection mode and checks it. */
    void select(int position) {
        // The click target is the cell's lay_rel child, not itemView itself.
        holder(position).itemView.findViewById(R.id.lay_rel).performLongClick();
        ShadowLooper.idleMainLooper();
        // Every caller relies on this: the long press must start a fresh selection of exactly one.
        assertEquals("1 selected", title());
    }

    String duration(int position) {
        // Durations read hours:minutes:seconds without zero padding, so 45 seconds shows as
        // 0:0:45.
        return ((TextView) holder(position).itemView.findViewById(R.id.tvDuration)).getText().toString();
    }

    @Test
    public void listsVideosWithDurationsSortsAndTapOpensViewer() throws Exception {
        // The stored order: newest taken first.
        assertEquals(2, grid().getAdapter().getItemCount());
        // 1:2:5 is one hour, two minutes and five seconds.
        assertEquals("1:2:5", duration(0));
        assertEquals("0:0:45", duration(1));

        // With the ad stand-in, screens that ask for an interstitial still work.
        videos.firsttimeloadad();
        ((FotoFragment) activity.getSupportFragmentManager().findFragmentByTag("photos")).firsttimeloadad();

        // Sort option 1 puts trailer first, which the wait detects when 0:0:45 reaches position 0.
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> holder(0) != null && duration(0).equals("0:0:45"));

        // After the sort, position 1 is clip, so the viewer gets position 1 and a static imagelist
        // whose entry 1 is clip's path.
        holder(1).itemView.findViewById(R.id.lay_rel).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(clip.getPath(), ImageSlidingActivity.imagelist.get(1).getImagepath());
    }

    @Test
    public void selectAllMovesIntoNewAlbumAndSelectsAllAgainAfterReload() throws Exception {
        // Select All widens the one-video selection to both, so the album action moves clip and
        // trailer together.
        select(0);
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        assertEquals("2 selected", title());

        // Returns the album list dialog, still open and now holding the new Clips album.
        android.app.AlertDialog albums = addAlbumClips();
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Clips");
        ListView list = (ListView) albums.findViewById(R.id.listAlbum);
        // No list order is assumed; the loop taps whichever row carries the Clips folder path.
        for (int i = 0; i < list.getCount(); i++) {
            if (folder.getPath().equals(((AlbumData) list.getItemAtPosition(i)).getAlbumpath())) {
                shadowOf(list).performItemClick(i);
            }
        }
        // Tapping an album opens an options dialog, where item 0 is Move.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        // The toast marks that the move has finished.
        waitUntil(() -> "Videos moved to Clips".equals(ShadowToast.getTextOfLatestToast()));

        // A move must update three records: the file itself, its MediaStore row (new path present,
        // old path gone) and the stored video list.
        File moved = new File(folder, "clip.mp4");
        assertTrue(moved.exists());
        assertFalse(clip.exists());
        assertTrue(TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, moved.getPath()) > 0);
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip.getPath()));
        assertTrue(new File(folder, "trailer.mp4").exists());
        assertTrue(PrefUtils.getVideoList(activity).contains(moved.getPath()));
        assertFalse(PrefUtils.getVideoList(activity).contains(clip.getPath()));

        // After the reload a new selection's Select All marks every video again.
        waitUntil(() -> holder(1) != null);
        // Repeats the Select All check on the list reloaded after the move; it must count both
        // videos again.
        select(0);
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        assertEquals("2 selected", title());
    }

    @Test
    public void selectionMenuSharesAndDeletesVideo() throws Exception {
        // Nothing selected: the menu item reaches this screen, which asks for a selection.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        // The toast comes from the videos screen, which shows that the main menu's Delete was
        // passed on to it.
        assertEquals("Please select at least one Video first!..", ShadowToast.getTextOfLatestToast());

        // A second Select All clears the selection and leaves selection mode.
        select(1);
        // Select All on a one-video selection widens it to both.
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        assertEquals("2 selected", title());
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.app_name), title());
        // Leaving selection mode brings the sort item back into the toolbar menu.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_sort).isVisible());

        select(1);
        // One selected video still goes out as a multiple-send intent; trailer is at position 1 in
        // the default order.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(trailer), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        // Delete asks first, and only the positive button runs it.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Video deleted".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(trailer.exists());
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trailer.getPath()));
        // Trailer's name must be gone from the stored list while clip's remains.
        assertFalse(PrefUtils.getVideoList(activity).contains("trailer.mp4"));
        assertTrue(PrefUtils.getVideoList(activity).contains("clip.mp4"));
        // The grid reloads to one row and selection mode ends, returning the title to the app
        // name.
        waitUntil(() -> grid().getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.app_name), title());
    }

    @Test
    public void hideMovesVideoToHiddenFolder() throws Exception {
        // Position 0 is clip in the default order.
        select(0);
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        waitUntil(() -> grid().getAdapter().getItemCount() == 1);

        // hideImage is joined straight to the file name, so it already ends with a separator.
        File hidden = new File(AllVideoFragment.hideImage + "clip.mp4");
        assertFalse(clip.exists());
        assertTrue(hidden.exists());
        assertEquals(0, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip.getPath()));
        assertFalse(PrefUtils.getVideoList(activity).contains("clip.mp4"));
        // The hidden list records the original path, not the one inside the hidden folder.
        assertTrue(PrefUtils.getHiddenPhoto(activity).contains(clip.getPath()));
    }

    @Test
    public void hideKeepsVideosOfTheSameNameApart() throws Exception {
        // A second clip.mp4 in another folder; hiding both must keep both.
        File other = TestMedia.video("Movies", "clip.mp4", 2000L, 5000L);
        // The new file shows up only after a media scan and a reload of the screen.
        SplashActivity.scanMedia(activity);
        videos.reload();
        // A bound holder at position 2 means all three videos are listed.
        waitUntil(() -> holder(2) != null);
        select(0);
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        waitUntil(() -> grid().getAdapter().getItemCount() == 0);

        assertFalse(other.exists());
        // Three files in the hidden folder mean neither clip.mp4 replaced the other; setUp emptied
        // the folder, so nothing older is counted.
        assertEquals(3, new File(AllVideoFragment.hideImage).list().length);
    }

    /** Opens the album list from the menu and adds the album Clips there; returns the list. */
    android.app.AlertDialog addAlbumClips() {
        // The add dialog opens over the album list, so getLatestAlertDialog returns it after the
        // tap; the list is kept from the earlier lookup.
        shadowOf(activity).clickMenuItem(R.id.menu_album);
        android.app.AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        albums.findViewById(R.id.tvAddAlbum).performClick();
        android.app.AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Clips");
        add.findViewById(R.id.tvSave).performClick();
        return albums;
    }

    /**
     * listFiles returns null when the path is missing or is a plain file, which the loop allows,
     * so this also removes what blockFolder wrote.
     */
    static void clear(File folder) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
    }

    /** Puts a file where the folder should be, so neither rename nor copy can write into it. */
    void blockFolder(File folder) throws Exception {
        clear(folder);
        // An empty file with the folder's name; creating the folder at that path then fails.
        new FileOutputStream(folder).close();
    }

    /**
     * Exactly one MediaStore row must remain, not a duplicate added by a half-done copy.
     */
    void assertClipStays() {
        assertTrue(clip.exists());
        assertEquals(1, TestMedia.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip.getPath()));
        assertTrue(PrefUtils.getVideoList(activity).contains(clip.getPath()));
    }

    @Test
    public void hideThatCannotCopyLeavesVideoInPlace() throws Exception {
        // With a file in place of the hidden folder, the hide has nowhere to write.
        blockFolder(new File(AllVideoFragment.hideImage));
        select(0);
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        // The end of selection mode marks that the hide attempt is over.
        waitUntil(() -> title().equals(activity.getString(R.string.app_name)));
        assertClipStays();
        assertFalse(PrefUtils.getHiddenPhoto(activity).contains(clip.getPath()));
    }

    @Test
    public void moveThatCannotCopyLeavesVideoInPlace() throws Exception {
        select(0);
        android.app.AlertDialog albums = addAlbumClips();
        // With the album gone the move falls back to its parent folder, which is a file here.
        blockFolder(new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures"));
        // Taps the Clips row, which opens the options dialog whose item 0 is Move.
        TestMedia.pickAlbum(albums, "Clips");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The toast is used here only to know the attempt has ended.
        waitUntil(() -> "Videos moved to Clips".equals(ShadowToast.getTextOfLatestToast()));
        assertClipStays();
    }

    @Test
    public void movedVideoWithoutMediaRowKeepsStoredList() throws Exception {
        // Movies/gone.mp4 has neither a file nor a media row; passing it first and clip second
        // must leave clip's file, row and stored entry as they were.
        videos.updateMoveFilePreference(new File(Environment.getExternalStorageDirectory(), "Movies/gone.mp4").getPath(), clip.getPath());
        assertClipStays();
    }
}
