/*
 * Drives the main screen under Robolectric against media seeded by TestMedia. Before each test,
 * setUp follows the launcher through the storage grant to a fresh MainActivity. The helpers find
 * the photos page among the support fragment manager's fragments, reach a fragment's grid by id,
 * and long-press the first cell so a test starts with one photo selected. Tests then act through
 * the drawer, toolbar menu and dialogs, and read back the action bar title, menu item visibility,
 * fragment visibility and grid order. Loads post back to the main looper, so waitUntil polls
 * instead of asserting at once.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.PhotosFragment;
import com.example.object.AlbumData;
import com.example.object.DataModel;
import com.example.object.PhotosData;
import com.example.utils.DataClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torteren.photography.gallery.galleryapp.TestMedia.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: drawer, selection title and menu, sort and add-folder menu items.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    /**
     * The provider must be registered before seeding, because seed inserts its rows through the
     * content resolver. The seed must exist before start so the app's scan finds three images and
     * one video. The last idle runs work the new activity posted during setup.
     */
    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        activity = (MainActivity) TestMedia.start();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Tests read the selection count from this title, for example "1 selected" after one long
     * press, and the app name once nothing is selected.
     */
    String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Returns the first PhotosFragment attached to the activity's support fragment manager. When
     * none is attached, the test fails here with an AssertionError rather than with a null pointer
     * later.
     */
    PhotosFragment photos() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotosFragment) {
                return (PhotosFragment) fragment;
            }
        }
        throw new AssertionError("no photos page");
    }

    /**
     * getView is null until the fragment has made its view, so this is only called on fragments
     * already shown.
     */
    RecyclerView grid(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.grid);
    }

    /**
     * Gives the file names in list order, separated by spaces, for example "beach.jpg alps.jpg
     * city.jpg". trim drops the space after the last name, and an empty list gives an empty
     * string.
     */
    String names(ArrayList<PhotosData> items) {
        StringBuilder text = new StringBuilder();
        for (PhotosData item : items) {
            text.append(new File(item.getImagepath()).getName()).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * No view holder exists for position 0 until the adapter has data and the grid has laid out a
     * cell, so the method waits for one before long-pressing its lay_rel view. The title check
     * confirms that exactly one item was selected.
     */
    void longPressPhoto() throws Exception {
        waitUntil(() -> grid(photos()).findViewHolderForAdapterPosition(0) != null);
        grid(photos()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_rel).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1 selected", title());
    }

    @Test
    public void drawerSwitchesToVideosAndBack() throws Exception {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Row 1 must be the Videos entry for the click at position 1 below to mean videos.
        assertEquals("Videos", ((DataModel) drawer.getAdapter().getItem(1)).name);
        // A selection on the screen left behind ends with it.
        longPressPhoto();

        shadowOf(drawer).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.allVideoFragment.isVisible());
        assertTrue(activity.fotoFragment.isHidden());
        // The seed holds one video, so the video grid settles at one item once its load posts
        // back.
        waitUntil(() -> grid(activity.allVideoFragment).getAdapter() != null
                && grid(activity.allVideoFragment).getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.app_name), title());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.menu_delete).isVisible());
        assertTrue(activity.toolbar.getMenu().findItem(R.id.menu_sort).isVisible());

        shadowOf(drawer).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.fotoFragment.isVisible());
        assertTrue(activity.allVideoFragment.isHidden());
        assertEquals(0, drawer.getCheckedItemPosition());
        // Switching back must refill the photos grid with the three seeded images.
        waitUntil(() -> grid(photos()).getAdapter().getItemCount() == 3);
    }

    @Test
    public void longPressShowsCountAndMenuReachesShownFragment() throws Exception {
        longPressPhoto();
        assertTrue(activity.toolbar.getMenu().findItem(R.id.menu_delete).isVisible());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.menu_sort).isVisible());

        // The title moving from 1 to 3 selected shows the menu action reached the visible photos
        // page, and 3 is every seeded image.
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        assertEquals("3 selected", title());
    }

    @Test
    public void ratingPromptOpensStorePage() throws Exception {
        // The prompt comes on about half of the starts of the main screen.
        MainActivity shown = activity;
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The first check looks at the dialog from setUp's start, then up to 40 rebuilds follow.
        // shown tracks the activity that opened the dialog, because started intents are recorded
        // per activity. If all 41 starts miss, prompt stays null and the title lookup fails.
        for (int i = 0; i < 40 && prompt == null; i++) {
            shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            prompt = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("Love " + activity.getString(R.string.app_name) + "?",
                ((TextView) prompt.findViewById(R.id.title1)).getText().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        // rate_time reads 0 when absent, so a positive value proves the click stored a time.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("rate_time", 0) > 0);
    }

    @Test
    public void sortChoiceReordersGrid() throws Exception {
        // imagesPaths stays null until the photos page has loaded its list.
        waitUntil(() -> photos().imagesPaths != null);
        // Until a sort is chosen the grid keeps the scan's order, newest taken first.
        assertEquals("beach.jpg alps.jpg city.jpg", names(photos().imagesPaths));

        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // The expected order after row 1 is the names in reverse alphabetical order. The change
        // arrives through a posted load, hence the polling.
        waitUntil(() -> names(photos().imagesPaths).equals("city.jpg beach.jpg alps.jpg"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addFolderMakesEmptyAlbumTheMoveListOffers() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_add_folder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etAlbumName)).setText("Holiday");
        dialog.findViewById(R.id.tvSave).performClick();
        assertFalse(dialog.isShowing());

        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoGallery/Pictures/Holiday");
        assertTrue(folder.isDirectory());
        // offered stays null if no album is named Holiday, and getAlbumpath then fails the test.
        // When the name repeats, the last match is kept.
        AlbumData offered = null;
        for (AlbumData album : new DataClass().getAlbumFirstView(activity)) {
            if ("Holiday".equals(album.getAlbumname())) {
                offered = album;
            }
        }
        assertEquals(folder.getPath(), offered.getAlbumpath());
        // The new folder holds no files, yet it must still be listed, with a count of 0.
        assertEquals(0, offered.getAlbumphotocount());
    }
}
