package com.torteren.photography.gallery.galleryapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.adapter.DrawerItemCustomAdapter;
import com.example.fragment.AllVideoFragment;
import com.example.fragment.FotoFragment;
import com.example.fragment.PhotosFragment;
import com.example.object.DataModel;
import com.example.utils.DataClass;
import com.example.utils.PrefUtils;
import com.example.utils.RatingDialogue;
import com.example.utils.Utills;
import com.example.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * Main screen: the toolbar, the options menu and a navigation drawer that switches the content
 * between FotoFragment (photos, albums, private) and AllVideoFragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This must differ from 49, the other request code that onActivityResult reloads on.
     */
    public static final int REQUEST_SETTING = 51;

    Toolbar toolbar;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerItemCustomAdapter drawerAdapter;
    FotoFragment fotoFragment;
    AllVideoFragment allVideoFragment;
    /**
     * The content shown, FotoFragment or AllVideoFragment.
     */
    ScreenShotable contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        // Only a fresh start adds the fragment. On restore the fragment manager has re-added it,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            fotoFragment = new FotoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fotoFragment, "photos").commit();
            contentFragment = fotoFragment;
            mDrawerList.setItemChecked(0, true);
            // The rating dialog is offered only on a fresh start, not after rotation.
            new RatingDialogue(this).getDialogue();
        } else {
            // The fragment manager brings the fragments back by itself after a restart.
            fotoFragment = (FotoFragment) getSupportFragmentManager().findFragmentByTag("photos");
            // This is null when the videos were never opened before the restart. The photos then
            // count as shown.
            allVideoFragment = (AllVideoFragment) getSupportFragmentManager().findFragmentByTag("videos");
            // Both fragments stay attached, so the one not hidden is the one on screen.
            if (allVideoFragment != null && !allVideoFragment.isHidden()) {
                contentFragment = allVideoFragment;
            } else {
                contentFragment = fotoFragment;
            }
        }
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState after the listener is added makes the toolbar icon match the drawer's current
        // state.
        mDrawerToggle.syncState();

        ArrayList<DataModel> drawerItems = new ArrayList<>();
        drawerItems.add(new DataModel(R.drawable.ic_nav_photos, "Photos"));
        drawerItems.add(new DataModel(R.drawable.ic_nav_videos, "Videos"));
        drawerAdapter = new DrawerItemCustomAdapter(this);
        mDrawerList.setAdapter(drawerAdapter);
        drawerAdapter.AddMydata(drawerItems);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
    }

    /**
     * Position 0 shows FotoFragment and 1 AllVideoFragment. Both stay in the fragment manager and
     * are hidden or shown: FotoFragment's tab pages live in the activity's fragment manager, so
     * a removed and rebuilt FotoFragment would get back pages whose views are gone. A fragment
     * shown again is reloaded.
     */
    public void selectItem(int position) {
        // This acts only when the tap changes the screen. Tapping the shown item just closes the
        // drawer.
        if ((position == 0) != (contentFragment == fotoFragment)) {
            // Leaving a screen ends its selection: the toolbar shows the app name again and
            // neither grid keeps the menu in selection mode.
            PhotosFragment.enableSelectionMode = false;
            AllVideoFragment.enableSelectionMode = false;
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (position == 0) {
                // This branch is reached only while the videos are shown, so allVideoFragment is
                // not null here.
                transaction.hide(allVideoFragment).show(fotoFragment).commit();
                contentFragment = fotoFragment;
                fotoFragment.refreshPhotoFragment();
            } else if (allVideoFragment == null) {
                // Added after FotoFragment's pages, so its onPrepareOptionsMenu runs last and
                // sets the menu while the videos are shown.
                allVideoFragment = new AllVideoFragment();
                transaction.hide(fotoFragment).add(R.id.content_frame, allVideoFragment, "videos").commit();
                contentFragment = allVideoFragment;
            } else {
                transaction.hide(fotoFragment).show(allVideoFragment).commit();
                contentFragment = allVideoFragment;
                allVideoFragment.reload();
            }
        }
        // The row is checked even when nothing changed, so the drawer keeps the current screen
        // highlighted.
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photos, menu);
        // menu_photos is inflated first, so its items come before menu_main's.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean vale = true;
        switch (item.getItemId()) {
            case R.id.menu_hide:
                // contentFragment is always one of the two fragments, so the else branch always
                // has a non-null allVideoFragment.
                if (contentFragment instanceof FotoFragment) {
                    fotoFragment.refreshHide();
                } else {
                    allVideoFragment.hidePhoto();
                }
                break;
            case R.id.menu_delete:
                if (contentFragment instanceof FotoFragment) {
                    fotoFragment.refreshDelete();
                } else {
                    allVideoFragment.deletePhoto();
                }
                break;
            case R.id.menu_album:
                if (contentFragment instanceof FotoFragment) {
                    fotoFragment.refreshAlbum();
                } else {
                    allVideoFragment.addAlbum();
                }
                break;
            case R.id.menu_selectall:
                if (contentFragment instanceof FotoFragment) {
                    fotoFragment.refreshSelectall();
                } else {
                    allVideoFragment.selectAll();
                }
                break;
            case R.id.menu_share:
                if (contentFragment instanceof FotoFragment) {
                    fotoFragment.refreshShare();
                } else {
                    allVideoFragment.SharePhoto();
                }
                break;
            case R.id.menu_sort:
                showSortDialogue();
                break;
            case R.id.menu_setting:
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivityForResult(intent, REQUEST_SETTING);
                break;
            case R.id.action_add_folder:
                addFolderDialogue(null);
                break;
            default:
                vale = super.onOptionsItemSelected(item);
        }
        return vale;
    }

    /**
     * The grids read the mode from "param_valid_sort": 0 name A to Z, 1 name Z to A, 2 date added
     * newest first, 3 date added oldest first, 4 the stored order.
     */
    public void showSortDialogue() {
        String[] sortOptions = {"Name (A to Z)", "Name (Z to A)", "Date added (newest first)", "Date added (oldest first)", "Default order"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort by");
        // The checked row is the stored mode, and 4 is used when none is stored.
        builder.setSingleChoiceItems(sortOptions, Utils.getSorrtFromUserDefaults(getApplicationContext(), "param_valid_sort"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into sortOptions, so that array's order must match the mode
                // numbers in the comment above.
                Utils.saveIntegerToUserDefaults(getApplicationContext(), "param_valid_sort", which);
                dialog.dismiss();
                // Only the shown screen reloads. The hidden one reloads in selectItem when it is
                // shown again.
                refreshContent();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /*reload the content shown*/
    public void refreshContent() {
        if (contentFragment instanceof FotoFragment) {
            fotoFragment.refreshPhotoFragment();
        } else {
            allVideoFragment.reload();
        }
    }

    /*told of the album folder that addFolderDialogue made*/
    public interface AlbumCreated {
        void onAlbumCreated(File dir);
    }

    /**
     * Makes an empty album folder under the chosen storage's PhotoGallery/Pictures and records the
     * album roots with PrefUtils.setList, as the create-album dialogs do, so the move and copy
     * lists offer the new folder. The listener, when given, is told of the folder.
     */
    public void addFolderDialogue(final AlbumCreated listener) {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_add_album, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        final EditText etAlbumName = (EditText) promptsView.findViewById(R.id.etAlbumName);
        TextView tvCancel = (TextView) promptsView.findViewById(R.id.tvCancel);
        TextView tvSave = (TextView) promptsView.findViewById(R.id.tvSave);
        final Spinner storage = (Spinner) promptsView.findViewById(R.id.storage);

        ArrayList<String> pathData = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add("Internal Storage");
        // On phones before Lollipop with storage mounted, the internal path is built from
        // EMULATED_STORAGE_TARGET. Everywhere else it comes from getExternalStorageDirectory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !getResources().getBoolean(R.bool.isTab)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pathData.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");
        } else {
            pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        }
        for (String path : DataClass.getExternalMounts()) {
            // The last path segment becomes both the spinner label and the folder under /storage/,
            // for example "/mnt/media_rw/sdcard1" gives "sdcard1".
            String lastString = path.substring(path.lastIndexOf('/') + 1);
            list.add(lastString);
            pathData.add("/storage/" + lastString + "/PhotoGallery/Pictures");
        }
        // The album roots are recorded as soon as the dialog opens, even if the user then cancels.
        PrefUtils.setList(getApplicationContext(), new Gson().toJson(pathData));

        // Spinner position i and pathData index i name the same storage. Both lists start with
        // internal storage and then add mounts in the same loop.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storage.setAdapter(dataAdapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name just closes the dialog.
                if (etAlbumName.getText().length() > 0) {
                    String parentDir;
                    if (storage.getSelectedItemPosition() == 0) {
                        // Position 0 is internal storage. Every other position is a mount name
                        // taken from getExternalMounts.
                        parentDir = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        parentDir = "/storage/" + storage.getSelectedItem().toString();
                    }
                    File dir = new File(parentDir + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());
                    // mkdirs returns false when the folder already exists or cannot be made. The
                    // result is not checked, so the listener still receives dir.
                    dir.mkdirs();
                    if (listener != null) {
                        listener.onAlbumCreated(dir);
                    }
                }
                alertDialog.dismiss();
            }
        });
        // With a transparent window background, only the layout's own drawing shows around the
        // dialog.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /*toolbar shows the number of selected items*/
    public void setSelectedPhoto(String count) {
        // For example, "3" becomes "3 selected".
        getSupportActionBar().setTitle(count + " selected");
    }

    /*toolbar enters selection mode*/
    public void changeActionbar() {
        getSupportActionBar().setTitle("0 selected");
    }

    /**
     * Called after items were deleted, hidden or moved, or the last one unselected: the toolbar
     * leaves selection mode, the menu is rebuilt, the album tab reloads and the private tab
     * rebuilds when it next shows.
     */
    public void refreshAfterDelete() {
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // Rebuilding the menu makes onPrepareOptionsMenu run again, so the selection items go
        // away.
        invalidateOptionsMenu();
        fotoFragment.refreshafterDelete();
        // The private tab reads this flag the next time it becomes visible.
        Utills.isRefreshPrivate = true;
    }

    /*after an album was hidden or deleted, the photos tab reloads and the private tab rebuilds*/
    public void refreshAfterAlbumChange() {
        fotoFragment.PhotoAfterDelete();
        Utills.isRefreshPrivate = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 49 is the viewer, which the grids start through this activity, and the
        // album screen, which the album list starts the same way.
        if (resultCode == RESULT_OK && (requestCode == 49 || requestCode == REQUEST_SETTING)) {
            refreshContent();
        }
    }
}
