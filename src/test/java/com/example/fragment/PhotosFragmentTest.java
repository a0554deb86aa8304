/*
 * Starts the app, which opens on the photos tab, and checks the PhotosFragment grid and its
 * selection actions from the main menu. These are the viewer, share, hide, delete, and move or
 * copy into albums. setUp stores sort mode 0, under which the tests expect the three seeded photos
 * in name order. It then waits until the fragment has both its path list and an adapter. Each
 * action is checked on disk, in the MediaStore images table and in the stored image list. The hide
 * test also puts a file in place of the hidden folder and checks that a photo that cannot move
 * stays where it was.
 */
package com.example.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.torteren.photography.gallery.galleryapp.ImageSlidingActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PHOTOS tab, reached as the app starts, and its selection actions from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {
    Activity activity;
    PhotosFragment photos;
    File ext;

    @Before
    public void setUp() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        // Saved before start so the list comes up in the name order the tests assert.
        Utils.saveIntegerToUserDefaults(RuntimeEnvironment.getApplication(), "param_valid_sort", 0);
        ext = Environment.getExternalStorageDirectory();
        activity = TestMedia.start();
        // The photos fragment is found by type among the attached fragments.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotosFragment) {
                photos = (PhotosFragment) f;
            }
        }
        // Both the path list and the adapter are awaited; either may still be null right after
        // start.
        TestMedia.waitUntil(() -> photos.imagesPaths != null && photos.grid.getAdapter() != null);
    }

    @Test
    public void listsPhotosByNameAndTapOpensViewerAtThatPhoto() throws Exception {
        // Names are listed without extensions, in name order.
        assertEquals("[alps, beach, city]", names());
        // Position 1 is beach in name order.
        cell(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSlidingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(new File(ext, "DCIM/Camera/beach.jpg").getPath(), ImageSlidingActivity.imagelist.get(1).getImagepath());
    }

    @Test
    public void hideMovesSelectedPhotoIntoHiddenFolder() throws Exception {
        File beach = new File(ext, "DCIM/Camera/beach.jpg");
        // A long press selects beach alone, so the share carries exactly one stream.
        cell(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(beach), streams.get(0));
        assertEquals(1, streams.size());

        // Beach is still selected, so the hide removes it and leaves two photos.
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        TestMedia.waitUntil(() -> photos.imagesPaths.size() == 2);
        assertEquals("[alps, city]", names());
        assertFalse(beach.exists());
        assertTrue(new File(AllVideoFragment.hideImage + "beach.jpg").exists());
        assertEquals(0, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, beach.getPath()));
        assertTrue(PrefUtils.getHiddenPhoto(activity).contains(beach.getPath()));
        // Beach's name must be gone from the stored image list.
        assertFalse(PrefUtils.getImageList(activity).contains("beach.jpg"));
    }

    @Test
    public void hideKeepsThePhotoWhenItCannotMoveAndNeverOverwritesAHiddenOne() throws Exception {
        File beach = new File(ext, "DCIM/Camera/beach.jpg");
        File folder = new File(AllVideoFragment.hideImage);
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        folder.delete();
        // A file where the hidden folder belongs: neither rename nor copy can put the photo there.
        folder.getParentFile().mkdirs();
        // createNewFile fails if anything is still at this path, so the assert proves the folder
        // was really replaced by a file.
        assertTrue(folder.createNewFile());
        cell(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        // The hide shows a dialog while it runs; that dialog closing marks the end of the failed
        // attempt.
        TestMedia.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(beach.exists());
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, beach.getPath()));
        assertTrue(PrefUtils.getImageList(activity).contains(beach.getPath()));

        // A photo of the same name hidden earlier from another folder stays as it was.
        folder.delete();
        // A real folder again, now holding a 7-byte beach.jpg.
        folder.mkdirs();
        File earlier = new File(folder, "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(earlier)) {
            out.write(new byte[7]);
        }
        cell(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_hide);
        TestMedia.waitUntil(() -> photos.imagesPaths.size() == 2);
        assertFalse(beach.exists());
        // The earlier file keeps its 7 bytes, so the new hide did not overwrite it.
        assertEquals(7, earlier.length());
        // The clashing name gets a numeric prefix: beach.jpg becomes 1_beach.jpg.
        assertTrue(new File(AllVideoFragment.hideImage + "1_beach.jpg").exists());
    }

    @Test
    public void deleteRemovesSelectedPhotos() throws Exception {
        // Select All widens the one-photo selection to all three before Delete.
        cell(0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_selectall);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.waitUntil(() -> photos.imagesPaths.size() == 0);
        assertEquals("Photos deleted", ShadowToast.getTextOfLatestToast());
        for (String path : new String[]{"DCIM/Camera/alps.jpg", "DCIM/Camera/beach.jpg", "Pictures/Trips/city.jpg"}) {
            assertFalse(new File(ext, path).exists());
            assertEquals(0, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(ext, path).getPath()));
        }
        // With every photo gone, the stored list reads back as the text [].
        assertEquals("[]", PrefUtils.getImageList(activity));
    }

    @Test
    public void moveAndCopyToAlbums() throws Exception {
        // Move beach into the existing Trips album.
        File beach = new File(ext, "DCIM/Camera/beach.jpg");
        File moved = new File(ext, "Pictures/Trips/beach.jpg");
        cell(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_album);
        // Option 0 is Move.
        pickAlbum("Trips", 0);
        // Beach keeps position 1 after the move because the list is sorted by name, so that entry
        // must now hold the Trips path.
        TestMedia.waitUntil(() -> moved.exists() && photos.imagesPaths.get(1).getImagepath().equals(moved.getPath()));
        assertEquals("Photos moved to Trips", ShadowToast.getTextOfLatestToast());
        assertFalse(beach.exists());
        assertEquals(0, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, beach.getPath()));
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, moved.getPath()));

        // Copy alps into a new album made from the album list.
        File alps = new File(ext, "DCIM/Camera/alps.jpg");
        // New albums are created under PhotoGallery/Pictures.
        File copy = new File(ext, "PhotoGallery/Pictures/Party/alps.jpg");
        cell(0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_album);
        AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
        albums.findViewById(R.id.tvAddAlbum).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.etAlbumName)).setText("Party");
        add.findViewById(R.id.tvSave).performClick();
        // Saving the name creates the album folder at once.
        assertTrue(new File(ext, "PhotoGallery/Pictures/Party").isDirectory());
        // Passes the album list opened earlier rather than the latest dialog, which at this point
        // was the add dialog; option 1 is Copy.
        pickAlbum(albums, "Party", 1);
        // A copy adds a fourth photo instead of moving one.
        TestMedia.waitUntil(() -> photos.imagesPaths.size() == 4);
        assertEquals("Photos Copied to Party", ShadowToast.getTextOfLatestToast());
        assertTrue(alps.exists() && copy.exists());
        assertEquals(1, TestMedia.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, copy.getPath()));
        // The copy keeps its name, so alps appears twice.
        assertEquals("[alps, alps, beach, city]", names());
    }

    void pickAlbum(String name, int option) {
        // Right after menu_album the latest alert dialog is the album list.
        pickAlbum(ShadowAlertDialog.getLatestAlertDialog(), name, option);
    }

    /** Taps the named album in the album list, then Move (0) or Copy (1). */
    void pickAlbum(AlertDialog albums, String name, int option) {
        TestMedia.pickAlbum(albums, name);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    View cell(int position) {
        RecyclerView grid = photos.grid;
        // Lays the grid out before each lookup so the holder at the position is bound; the lay_rel
        // child is what receives the taps.
        TestMedia.layout(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_rel);
    }

    String names() {
        // Gives the image names in list order, for example [alps, beach, city], so a whole list
        // can be compared as one string.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < photos.imagesPaths.size(); i++) {
            names.add(photos.imagesPaths.get(i).getImageName());
        }
        return names.toString();
    }
}
