/*
 * Shows one album's photos and videos in a three-column grid and runs delete, move, copy, share
 * and hide actions on the items the user selects. The list arrives serialized in the launching
 * intent as photosDatas1. GetAllPhotoAsync sorts it and turns its raw times into display text in
 * photosDatas, which ImageAdapter binds together with the shared selectedPositions array. Delete,
 * hide and move run as AsyncTasks that change files, media store rows and the JSON lists kept
 * through PrefUtils, can drop entries from photosDatas1, then call init() to rebuild the grid.
 * MoveImageTask reads imageMovePath, which the album dialogs must set first.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.BrightnessFilterTransformation;
import com.example.utils.DataClass;
import com.example.utils.MarginDecoration;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * The activity returns RESULT_OK with no data when it closes through the toolbar arrow or the back
 * key. The inner tasks and the adapter share this instance's package-private fields, so a reload
 * through init() always works from whatever photosDatas1 holds at that moment.
 */
public class AlbumPhotoListActivity extends AppCompatActivity {

    RecyclerView gridAlbum;
    MoveAlbumListAdapter moveAlbumListAdapter;
    /**
     * Kept so onDestroy can cancel a load that has not finished. Every call to init() replaces it
     * with a fresh task.
     */
    public GetAllPhotoAsync getAllPhotoAsync;
    ArrayList<AlbumData> albumDatas;
    ArrayList<PhotosData> photosDatas;
    /**
     * ImageAdapter is given this same array object, so toggles made in the grid land here, and
     * getCheckedItems reads them back by adapter position. Each load and each select-all toggle
     * replaces it with a new array.
     */
    SparseBooleanArray selectedPositions;
    /**
     * Destination directory for MoveImageTask, which ignores the album path passed in its
     * parameters and builds each target path from this field. ShowAlertOption and the save button
     * of the add-album dialog write it, and only in some branches, so it can still hold an earlier
     * value.
     */
    String imageMovePath;
    Toolbar toolbar;
    /**
     * Shown in the toolbar title exactly as passed in the intent, defaulting to 0 when the extra
     * is absent.
     */
    int photoount;
    private ImageAdapter imageAdapter;
    /**
     * While true, a tap on a cell toggles its check mark instead of opening the viewer. A long
     * click sets it, and it is cleared again when the checked count falls to zero or select-all is
     * switched off.
     */
    public boolean enableSelectionMode = false;
    ListView listAlbum;
    String albumname;
    /**
     * Indexed by Calendar.MONTH, which counts from 0. Both date builders add 1 and then subtract
     * it again, so index 0 gives "January".
     */
    String[] month = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Remembers which way the select-all menu item acts next time; a tap that empties the
     * selection in the grid also clears it.
     */
    boolean isAllSelected = false;
    ProgressBar pb_loading;
    GridLayoutManager mLayoutManager;
    /**
     * Source list in stored form, with created dates as epoch milliseconds and added dates as
     * epoch seconds. GetAllPhotoAsync sorts it in place, and the hide, delete and move steps
     * remove entries from it so the next init() drops those items from the grid.
     */
    ArrayList<PhotosData> photosDatas1;
    /**
     * Shared by HidePhotoTask, MoveImageTask and DeleteAsync. Each creates a new dialog in
     * onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog loading = null;
    /**
     * Video thumbnail cache keyed by file path. A null value marks a thumbnail whose task is still
     * running. Because of the WeakHashMap, an entry can disappear once its key string is no longer
     * referenced elsewhere, and that path is then loaded again.
     */
    Map<String, Bitmap> bitmapArray = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
    Gson gson = new Gson();
    String albumid;
    /**
     * Gson type for List<PhotosData>. It is used to parse both the image list and the video list
     * read from PrefUtils.
     */
    Type type = new TypeToken<List<PhotosData>>() {}.getType();

    /**
     * Folder that receives hidden files. Both of its folder names begin with a dot.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init() looks up the toolbar, grid and progress bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumphotolist);
        // The cast assumes the sender put an ArrayList<PhotosData> under "data". Sorting and
        // removal later change this list in place.
        photosDatas1 = (ArrayList<PhotosData>) getIntent().getSerializableExtra("data");
        albumname = getIntent().getStringExtra("albumname");
        photoount = getIntent().getIntExtra("photoount", 0);
        albumid = getIntent().getStringExtra("albumid");
        init();
        // nextInt(5) gives 0 to 4 with equal chance, so the interstitial ad is requested on
        // roughly one launch in five.
        Random r = new Random();
        int l = r.nextInt(5);
        Log.e("newactvitiy", "newactivityl" + l);
        if (l == 1) {
            firsttimeloadad();

        }
    }

    /**
     * Runs on creation and again after every hide, move and delete, and after the viewer returns,
     * so each step here must be safe to repeat. It resets the toolbar, installs a new layout
     * manager and starts a new load.
     */
    public void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Example: albumname "Trip" with photoount 12 gives the title "Trip(12)". The count comes
        // from the intent and is not recomputed after a reload.
        getSupportActionBar().setTitle(albumname + "(" + photoount + ")");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as onBackPressed, so the caller sees RESULT_OK whichever way the
                // screen is left.
                setResult(RESULT_OK);
                finish();
            }
        });


        gridAlbum = (RecyclerView) findViewById(R.id.gridAlbum);
        // A new three-column manager on every call. refreshAdapter and GetAllPhotoAsync later
        // attach their span lookups to this new instance.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // The margin is added on the first init only, while the grid has no layout manager yet.
        if (gridAlbum.getLayoutManager() == null) gridAlbum.addItemDecoration(new MarginDecoration(getApplicationContext()));
        gridAlbum.setLayoutManager(mLayoutManager);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        // The constructor ignores its argument. Execution goes to the default serial executor, so
        // this load runs after any AsyncTask already queued there.
        getAllPhotoAsync = new GetAllPhotoAsync("");
        getAllPhotoAsync.execute();

    }

    /**
     * Turns a stored added date, in epoch seconds, into display text in the device's default time
     * zone. Long.parseLong throws NumberFormatException on an empty or non-numeric string, and
     * nothing here catches it.
     */
    public String getAddedDate(String date) {
        Calendar calendar = Calendar.getInstance();
        // The value is in seconds, unlike the created date, which the loading task reads as
        // milliseconds. Multiplying by 1000L keeps the product in long arithmetic.
        calendar.setTimeInMillis(Long.parseLong(date) * 1000L);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DATE);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int mSecond = calendar.get(Calendar.SECOND);
        // Fields are not zero-padded. Day 3 of April at 9:05:07 gives "3 April <year> 9 :5 :7",
        // with a space before each colon.
        String createddate = mDay + " " + month[mMonth - 1] + " " + mYear + " " + mHour + " :" + mMinute + " :" + mSecond;
        return createddate;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean vale = true;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // The empty-selection check for delete happens inside the confirmation dialog, so
                // the dialog opens even when nothing is checked.
                ArrayList<PhotosData> mTempArry1 = imageAdapter.getCheckedItems();
                deletePhotoFromMenu(mTempArry1);
                break;
            case R.id.menu_album:
                ArrayList<PhotosData> mtempaddalbum = imageAdapter.getCheckedItems();
                if (mtempaddalbum.size() > 0) {
                    getAlbumList(mtempaddalbum);

                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.menu_selectall:
                if (isAllSelected) {
                    isAllSelected = false;
                    enableSelectionMode = false;
                    // A new empty array together with a rebuilt adapter clears every check mark on
                    // screen at once.
                    selectedPositions = new SparseBooleanArray();
                    refreshAdapter();
                } else {
                    isAllSelected = true;
                    enableSelectionMode = true;
                    // Every position is marked true in a new array, so any earlier partial
                    // selection is replaced rather than merged.
                    selectedPositions = imageAdapter.getSparseAraay();
                    refreshAdapter();

                }

                break;
            case R.id.menu_share:
                ArrayList<PhotosData> mTempArry = imageAdapter.getCheckedItems();
                if (mTempArry.size() > 0) {
                    shareMultiplePhotos(mTempArry);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.menu_hide:
                ArrayList<PhotosData> mTempArry2 = imageAdapter.getCheckedItems();
                // The hidden folder is created before the size check, so it can appear even when
                // nothing is checked.
                createImageDir();
                if (mTempArry2.size() > 0) {
                    new HidePhotoTask(mTempArry2).execute();

                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                // Items without a case here, including the home button, fall through to the
                // superclass.
                vale = super.onOptionsItemSelected(item);
        }

        return vale;
    }

    /**
     * Builds a new adapter over photosDatas and the current selectedPositions. Items are not
     * reloaded from photosDatas1, so only the check marks change.
     */
    public void refreshAdapter() {
        imageAdapter = new ImageAdapter(AlbumPhotoListActivity.this, R.layout.list_item_photo, photosDatas, selectedPositions);
        gridAlbum.setAdapter(imageAdapter);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes two of the three columns and every other type takes one. The
                // loading task sets type 1 on every item, so each cell spans one column.
                switch (imageAdapter.getItemViewType(position)) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
    }

    public void shareMultiplePhotos(ArrayList<PhotosData> filesToSend) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");


        ArrayList<Uri> files = new ArrayList<Uri>();
        for (int i = 0; i < filesToSend.size(); i++) {
            if (filesToSend.get(i).getAlbumtype().equals("0")) {
                intent.setType("image/jpeg");
            } else {
                intent.setType("video/*");
            }
            File file = new File(filesToSend.get(i).getImagepath());
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }


        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        startActivity(intent);
    }

    /**
     * Asks for confirmation first. Only "Yes" with a non-empty list starts DeleteAsync; "No" or
     * tapping outside the dialog leaves everything as it was.
     */
    public void deletePhotoFromMenu(final ArrayList<PhotosData> listPath) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Do you want to Delete it?");
        builder1.setCancelable(true);
        builder1.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listPath.size() > 0) {
                            new DeleteAsync(listPath).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        builder1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the grid as it is.
        if (resultCode == RESULT_OK && requestCode == 49) {
            // Without data the list stays unchanged, but init() below still reloads the grid.
            if (data != null) {
                ArrayList<PhotosData> editedList = (ArrayList<PhotosData>) data.getSerializableExtra("data");
                // Compares every edited item with every original item. The dates are copied back
                // because the list passed to the viewer carries formatted text, while the loader
                // expects the raw stored values.
                for (int i = 0; i < editedList.size(); i++) {
                    for (int j = 0; j < photosDatas1.size(); j++) {
                        // Items are matched by path, so each edited item gets back its own dates.
                        if (editedList.get(i).getImagepath().equals(photosDatas1.get(j).getImagepath())) {
                            editedList.get(i).setCreateddate(photosDatas1.get(j).getCreateddate());
                            editedList.get(i).setAddeddate(photosDatas1.get(j).getAddeddate());
                        }
                    }
                }
                // The edited list, now holding the original raw dates, becomes the source for the
                // reload.
                photosDatas1 = editedList;
            }
            init();

        }

    }

    /**
     * Makes sure the hidden folder exists before files are moved into it. mkdirs creates any
     * missing parents, and its boolean result is not checked.
     */
    public void createImageDir() {

        File dir = new File(hideImage);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a dialog listing the albums from DataClass. Picking one passes its index to
     * ShowAlertOption with the photos chosen from the menu; "Add album" opens a second dialog on
     * top of this one.
     */
    public void getAlbumList(final ArrayList<PhotosData> tempArray) {

        // The field is refilled from DataClass just below. ShowAlertOption indexes this same
        // field, so it must match the order shown in the list.
        albumDatas = new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_photomove_dialogue, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        TextView tvAddAlbum = (TextView) promptsView.findViewById(R.id.tvAddAlbum);
        TextView tvCancel = (TextView) promptsView.findViewById(R.id.tvCancel);
        TextView tvOkay = (TextView) promptsView.findViewById(R.id.tvOkay);
        listAlbum = (ListView) promptsView.findViewById(R.id.listAlbum);
        moveAlbumListAdapter = new MoveAlbumListAdapter(this);
        listAlbum.setAdapter(moveAlbumListAdapter);
        // The layout's cancel label is emptied and the okay label reads "Cancel", so the only
        // close action is tvOkay.
        tvCancel.setText("");
        tvOkay.setText("Cancel");
        tvOkay.setTextColor(getResources().getColor(R.color.tabsScrollColor));
        DataClass dataClass = new DataClass();
        // Loaded on the UI thread when the dialog opens.
        albumDatas = dataClass.getAlbumFirstView(AlbumPhotoListActivity.this);
        moveAlbumListAdapter.addAll(albumDatas, "");
        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowAlertOption(tempArray, position);
                alertDialog.dismiss();
            }
        });

        tvAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlbimDialogue();
            }
        });
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The dialog takes 80% of the screen width and 70% of its height. A 1080 x 1920 screen
        // gives 864 x 1344. The size is applied after show(), since the window is sized when the
        // dialog is shown.
        int width = (int) (displaymetrics.widthPixels * 0.8);
        int height = (int) (displaymetrics.heightPixels * 0.7);
        alertDialog.getWindow().setLayout(width, height);

    }

    /**
     * A move first tries renameTo. It falls back to copying and deleting, for example when the
     * target is on another volume. In both branches the media store row is replaced for the new
     * path. If the copy fails too, the file, its row and its stored entry stay as they were.
     */
    public void movefile(File oldpath, File newpath, String duration, int photoposition) {
        // Equal source and target paths do nothing, and the stored list is not touched.
        if (!oldpath.equals(newpath)) {
            boolean renamed = oldpath.renameTo(newpath);
            if (renamed) {
                // The row at the old path is deleted before a row for the new path is inserted, so
                // the media store does not list both copies.
                getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, newpath.getPath());
                // DATE_TAKEN is set from the file's lastModified time in milliseconds. After a
                // rename this is the moved file's own timestamp.
                values.put(MediaStore.Images.Media.DATE_TAKEN, newpath.lastModified());
                getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Tells observers of the new file URI that its content changed.
                getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);
            } else {
                try {
                    copyFile(oldpath, newpath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy returns before any media store or preference change, so the
                    // source file stays where it was.
                    return;
                }
                getContentResolver().delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, newpath.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, newpath.lastModified());
                getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);
                // The source file is deleted only after the copy and the row updates. The return
                // value of delete() is not checked.
                oldpath.delete();
            }
            // Runs after the new row exists, because updateMoveFilePreference reads the moved
            // file's details back from the media store by its new path.
            updateMoveFilePreference(newpath.getPath(), oldpath.getPath());
        }

    }

    /**
     * Rewrites the stored image list after a move. It builds a record for the new path from the
     * media store, puts it in place of the record for the old path and keeps that record's
     * rotation. It also removes the old path from photosDatas1.
     */
    public void updateMoveFilePreference(String newpath, String oldpath) {
        final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        String photosPath;
        String date;
        final String selection = MediaStore.MediaColumns.DATA + "=?";
        Cursor imageCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{newpath}, null);
        ArrayList<PhotosData> photosDatas = null;
        if (imageCursor != null) {
            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            // The stored list is parsed again for every row. Only the list from the last row is
            // written back after the loop.
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                date = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String title = imageCursor.getString(columnIndexNameId);
                photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");
                    // A probe holding only the old path. Whether contains and indexOf find the
                    // stored record depends on PhotosData's equals.
                    PhotosData photosData1 = new PhotosData();
                    photosData1.setImagepath(oldpath);
                    // An empty preference string means no list has been saved yet. photosDatas
                    // then starts empty, so an empty list is written back below.
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                int pos = photosDatas.indexOf(photosData1);
                                // Rotation lives only in the stored list, so it is carried over
                                // before the old record is dropped.
                                photosData.setRotate(photosDatas.get(pos).getRotate());
                                // Removing and adding at the same index keeps the album order the
                                // stored list had.
                                photosDatas.remove(pos);
                                photosDatas.add(pos, photosData);
                            }
                        }
                    } else {
                        photosDatas = new ArrayList<>();
                    }
                    // The moved item leaves this album's source list, so the reload after the task
                    // no longer shows it.
                    if (photosDatas1.contains(photosData1)) {
                        int pos = photosDatas1.indexOf(photosData1);
                        photosDatas1.remove(pos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            imageCursor.close();
        }

    }

    /**
     * Video counterpart of updateMoveFilePreference. It also reads duration and resolution
     * columns, stores resolution from the media store, sets album type "1" and resets rotation to
     * 0 instead of copying it.
     */
    public void updateMoveVideoPreference(String newpath, String oldpath) {
        final String[] projectionVideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.RESOLUTION};
        final String selection = MediaStore.MediaColumns.DATA + "=?";
        Cursor imageCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projectionVideo, selection, new String[]{newpath}, null);
        ArrayList<PhotosData> photosDatas = null;
        if (imageCursor != null) {
            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int columnIndexResolution = imageCursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                String date = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String title = imageCursor.getString(columnIndexNameId);
                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(imageCursor.getString(columnIndexResolution));
                    PhotosData photosData1 = new PhotosData();
                    photosData1.setImagepath(oldpath);
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        // Both conditions test the same match. When the old path is listed, its
                        // record is replaced at the same index.
                        if (photosDatas.contains(photosData1) && photosDatas.indexOf(photosData1) != -1) {
                            int pos = photosDatas.indexOf(photosData1);
                            photosDatas.remove(pos);
                            photosDatas.add(pos, photosData);
                        }
                    } else {
                        photosDatas = new ArrayList<>();
                    }
                    // Removes the moved video from this album's source list, so the reload no
                    // longer shows it.
                    if (photosDatas1.contains(photosData1)) {
                        int pos = photosDatas1.indexOf(photosData1);
                        photosDatas1.remove(pos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            imageCursor.close();
        }
    }

    /**
     * Video counterpart of movefile. The inserted row also carries DURATION from the duration
     * argument, which MoveImageTask takes from getDurationmilisecond of the checked item.
     */
    public void moveVideofile(File oldpath, File newpath, long duration, int photoposition) {
        if (!oldpath.equals(newpath)) {
            boolean renamed = oldpath.renameTo(newpath);
            if (renamed) {
                getContentResolver().delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, newpath.getPath());
                values.put(MediaStore.Video.Media.DATE_TAKEN, newpath.lastModified());
                values.put(MediaStore.Video.Media.DURATION, duration);
                getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);
            } else {
                try {
                    copyFile(oldpath, newpath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy returns before any database or preference change, so the
                    // source video stays where it was.
                    return;
                }
                getContentResolver().delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, newpath.getPath());
                values.put(MediaStore.Video.Media.DATE_TAKEN, newpath.lastModified());
                values.put(MediaStore.Video.Media.DURATION, duration);
                getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);
                // The original is deleted only after the copy has been registered under its new
                // path.
                oldpath.delete();
            }
            // Runs after the insert, so the query by new path can find the new row.
            updateMoveVideoPreference(newpath.getPath(), oldpath.getPath());
        }

    }

    /**
     * Records a copied video in the stored video list. The record for the original stays, and a
     * new record built from the media store row for the copy is appended at the end. This happens
     * only when the original path is already listed.
     */
    public void copyVideoPreference(String newpath, String oldpath) {

        final String[] projectionVideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.RESOLUTION};
        final String selection = MediaStore.MediaColumns.DATA + "=?";
        Cursor imageCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projectionVideo, selection, new String[]{newpath}, null);
        ArrayList<PhotosData> photosDatas = null;
        if (imageCursor != null) {
            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int columnIndexResolution = imageCursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                String date = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String title = imageCursor.getString(columnIndexNameId);
                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(imageCursor.getString(columnIndexResolution));
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                // Appending leaves the original's record in place, so both paths
                                // stay listed. photosDatas1 is left as is, because the original
                                // remains in this album.
                                photosDatas.add(photosData);
                            }
                        }

                    } else {
                        photosDatas = new ArrayList<>();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            imageCursor.close();
        }
    }

    /**
     * Image counterpart of copyVideoPreference. The new record takes its rotation from the
     * original's stored record and is appended at the end of the image list.
     */
    public void copyFilePreference(String newpath, String oldpath) {
        final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        String photosPath = null;
        String date;
        final String selection = MediaStore.MediaColumns.DATA + "=?";

        Cursor imageCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{newpath}, null);
         ArrayList<PhotosData> photosDatas = null;
        if (imageCursor != null) {
            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE);
            for (int i = 0; i < imageCursor.getCount(); i++) {
                imageCursor.moveToPosition(i);
                date = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                String title = imageCursor.getString(columnIndexNameId);
                photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                int pos = photosDatas.indexOf(photosData1);
                                // Copies the original's rotation, so the copy is shown turned the
                                // same way.
                                photosData.setRotate(photosDatas.get(pos).getRotate());
                                photosDatas.add(photosData);
                            }
                        }
                    } else {
                        photosDatas = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            imageCursor.close();

        }
        }
    /**
     * Asks the system to rescan the whole external storage root after files have moved. On KitKat
     * and later it sends ACTION_MEDIA_SCANNER_SCAN_FILE with the root URI; on older versions it
     * sends ACTION_MEDIA_MOUNTED instead. The same block is repeated in HidePhotoTask and
     * DeleteAsync.
     */
    public void refreshGallery(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri
                    .parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory())));
        }

    }



    /**
     * Shows the new-album dialog. The spinner lists "Internal Storage" first and then one entry
     * per external mount. A parallel list of base folders is saved through PrefUtils.setList.
     * Saving creates the folder, sets imageMovePath and refreshes the album list in the dialog
     * underneath.
     */
    public void addAlbimDialogue() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_add_album, null);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        final EditText etAlbumName = (EditText) promptsView.findViewById(R.id.etAlbumName);
        TextView tvCancel = (TextView) promptsView.findViewById(R.id.tvCancel);
        TextView tvSave = (TextView) promptsView.findViewById(R.id.tvSave);
        final Spinner storage = (Spinner) promptsView.findViewById(R.id.storage);

        Gson gson = new Gson();

        ArrayList<String> pathData;
        // pathData starts as an empty list either way; the stored list is not read here.
        if (!PrefUtils.getList(this).equals("")) {
            pathData = new ArrayList<>();

        } else {
            pathData = new ArrayList<>();
        }
        List<String> list = new ArrayList<String>();

        list.add("Internal Storage");
        // Picks the internal base folder. Tablets use the external storage directory, and on
        // phones before Lollipop a mounted card switches to the EMULATED_STORAGE_TARGET
        // environment path.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
        }else {
            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);


            if (getResources().getBoolean(R.bool.isTab)) {
                pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");

            } else if (isSDPresent) {
                pathData.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");

            } else {
                pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");
            }

        }
        DataClass dataClass=new DataClass();
        HashSet<String> hashSet=dataClass.getExternalMounts();
         String lastString;
        for (String path:hashSet) {
            Log.e("sdcard path",""+path);
            // Only the last path segment is kept. Example: the mount "/mnt/sdcard1" adds "sdcard1"
            // to the spinner and "/storage/sdcard1/PhotoGallery/Pictures" to pathData. The save
            // handler later rebuilds the base folder from the same "/storage/" plus label rule.
            int index = path.lastIndexOf('/');
             lastString = path.substring(index + 1);
                list.add(lastString);
                pathData.add("/storage/"+lastString+"/PhotoGallery/Pictures");

            }

        // Saved each time the dialog opens, so the stored list follows the mounts found right now.
        PrefUtils.setList(this, gson.toJson(pathData));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        storage.setAdapter(dataAdapter);

        // Both callbacks are empty. The save handler reads the selected position directly.
        storage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only closes the dialog, with no folder created.
                if (etAlbumName.getText().length() > 0) {
                    String parentDir;
                    // Position 0 is "Internal Storage". Any other position is a mount label, so
                    // "sdcard1" gives the base folder "/storage/sdcard1".
                    if (storage.getSelectedItemPosition() == 0) {
                        parentDir = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        parentDir = "/storage/" + storage.getSelectedItem().toString();
                        Log.e("parentdirectory", "" + parentDir);
                    }
                    createAlbumdir(parentDir, etAlbumName.getText().toString());


                    // Same rule as in ShowAlertOption. An existing empty directory becomes the
                    // target. A directory that already holds files leaves imageMovePath unchanged.
                    // If the path is not a directory, for example because mkdirs failed, its
                    // parent ".../PhotoGallery/Pictures" becomes the target.
                    File file1 = new File(parentDir + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());
                    if (file1.isDirectory()) {
                        if (file1.listFiles().length == 0) {
                            imageMovePath = file1.getPath();

                        }
                    } else {
                        imageMovePath = file1.getParent().toString();
                    }
                    DataClass dataClass = new DataClass();
                    // Reloads the albums so the new folder appears in the list dialog still open
                    // underneath. imageMovePath is passed along to the list adapter.
                    albumDatas = dataClass.getAlbumFirstView(AlbumPhotoListActivity.this);
                    moveAlbumListAdapter.addAll(albumDatas, imageMovePath);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Creates the album folder and any missing parents under <parentDir>/PhotoGallery/Pictures. An
     * existing directory is left alone, and failures are only logged.
     */
    public void createAlbumdir(String parentDir, String albumname) {
        File dir = new File(parentDir + "/PhotoGallery/Pictures/" + albumname);
        if (dir.exists() && dir.isDirectory()) {
            Log.e("is directory", "true");


        } else {
            try {
                if (dir.mkdirs()) {
                    System.out.println("Album created");
                } else {
                    System.out.println("Album is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The position indexes the albumDatas field filled when the album list was loaded. The Move
     * and Copy choices pass an Object[4] to MoveImageTask holding the photos, the album path, a
     * move flag and the album name, in the order its doInBackground casts them.
     */
    public void ShowAlertOption(final ArrayList<PhotosData> tempArray, final int position) {
        // Sets the target folder the same way as the add-album save. Only an empty album
        // directory, or the parent of a non-directory path, is written to imageMovePath.
        File file1 = new File(albumDatas.get(position).getAlbumpath());
        if (file1.isDirectory()) {

            if (file1.listFiles().length == 0) {
                imageMovePath = file1.getPath();
            }
        } else {
            imageMovePath = file1.getParent().toString();
        }

        List<String> mOptions = new ArrayList<>();
        mOptions.add("Move");
        mOptions.add("Copy");
        mOptions.add("Cancel");
        final CharSequence[] Options = mOptions.toArray(new CharSequence[mOptions.size()]);


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setItems(Options,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        // Index 0 is "Move", so objects[2] is true and the task moves the files;
                        // index 1 is "Copy" with false. The task reads the four slots by position,
                        // so their order must match its casts.
                        if (item == 0) {
                            Object[] objects = new Object[4];
                            objects[0] = tempArray;
                            objects[1] = albumDatas.get(position).getAlbumpath();
                            objects[2] = true;
                            objects[3] = albumDatas.get(position).getAlbumname();
                            if (tempArray.size() > 0) {
                                new MoveImageTask().execute(objects);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                            }

                            dialog.dismiss();
                        } else if (item == 1) {
                            Object[] objects = new Object[4];
                            objects[0] = tempArray;
                            objects[1] = albumDatas.get(position).getAlbumpath();
                            objects[2] = false;
                            objects[3] = albumDatas.get(position).getAlbumname();
                            if (tempArray.size() > 0) {
                                new MoveImageTask().execute(objects);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please select at least one photo/video first!..", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        } else if (item == 2) {
                            // "Cancel" only closes the chooser. The album list dialog was already
                            // dismissed when the album was picked.
                            dialog.cancel();
                        }


                    }
                });

        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();
    }

    /**
     * The copy uses a 1 KB buffer. If the paths are equal it returns false without touching the
     * disk. Both streams are closed even if a read or write throws.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        boolean returnval = false;
        // Compared by absolute path, so relative and absolute forms of the same path count as
        // equal.
        if (!src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            try (InputStream is = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(dst)) {
                byte[] buff = new byte[1024];
                int len;
                // read() returns -1 at end of file, which ends the loop. A 2500-byte file takes
                // three writes: 1024, 1024 and 452 bytes.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            // Reached only when no exception was thrown, so true means the whole source was
            // written.
            returnval = true;
            return returnval;
        }
        return returnval;

    }

    /**
     * Loads one video thumbnail off the UI thread, stores it in bitmapArray under its path and
     * sets it on the view given to the constructor.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView = null;

        String key;

        public GetthumbnailTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The bitmap is cached by path on the worker thread. The map is synchronized, since
            // the UI thread reads the same map.
            key = params[0];
            Bitmap btm = generateThum(params[0]);
            bitmapArray.put(key, btm);
            return btm;
        }

        // Once complete, see if ImageView is still around and set image.
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task never sets an image, even if decoding finished.
            if (isCancelled()) {
                bitmap = null;
            }

            // A null bitmap from a failed decode leaves the view's current image in place.
            if (imageView != null) {
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);

            }
        }
    }

    /**
     * Decodes the whole file, scales it to 512 pixels wide keeping the aspect ratio, then rotates
     * it by the given number of degrees. Example: 4000 x 3000 scales to 512 x 384, since 3000 *
     * 512 / 4000 = 384, and a 90 degree turn gives 384 x 512. The file must decode, or getHeight
     * on the null result throws.
     */
    public static Bitmap rotateImage(String imagePath, int rotate, ImageView imageView) {
        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
        // Multiplying before dividing keeps integer precision.
        int height = (myBitmap.getHeight() * 512 / myBitmap.getWidth());
        Bitmap scale = Bitmap.createScaledBitmap(myBitmap, 512, height, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotateBitmap = Bitmap.createBitmap(scale, 0, 0, scale.getWidth(), scale.getHeight(), matrix, true);
        return rotateBitmap;
    }

    /**
     * Builds an 80 x 80 center-cropped video frame. OPTIONS_RECYCLE_INPUT frees the intermediate
     * micro thumbnail once the crop is made.
     */
    public Bitmap generateThum(String filePath) {
        Bitmap thumb = null;

        try {
            thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
            thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return thumb;
    }

    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the worker thread. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so no adapter is attached to a destroyed activity.
        if (getAllPhotoAsync != null && getAllPhotoAsync.getStatus() != AsyncTask.Status.FINISHED) {
            getAllPhotoAsync.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Builds the display list photosDatas from the source list photosDatas1 on a worker thread,
     * then attaches a new ImageAdapter on the UI thread. Every item comes out as view type 1.
     */
    public class GetAllPhotoAsync extends AsyncTask<Void, String, Void> {
        public GetAllPhotoAsync(String bucketName) {

        }

        @Override
        protected void onPreExecute() {
            // The progress bar is looked up in init() before this task starts, so it shows during
            // the load.
            super.onPreExecute();
            try {
                pb_loading.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A fresh list and an empty selection on every load, so nothing stays checked across a
            // reload.
            photosDatas = new ArrayList<PhotosData>();
            selectedPositions = new SparseBooleanArray();
            // Newest first by the stored created time (epoch milliseconds), before it is turned
            // into text below. An empty time counts as now, as in the loop.
            Collections.sort(photosDatas1, new Comparator<PhotosData>() {
                @Override
                public int compare(PhotosData o1, PhotosData o2) {
                    long t1 = o1.getCreateddate().equals("") ? Long.MAX_VALUE : Long.parseLong(o1.getCreateddate());
                    long t2 = o2.getCreateddate().equals("") ? Long.MAX_VALUE : Long.parseLong(o2.getCreateddate());
                    return Long.compare(t2, t1);
                }
            });
            // Each entry is copied into a new PhotosData, so the formatted dates never overwrite
            // the raw values kept in photosDatas1.
            for (int i = 0; i < photosDatas1.size(); i++) {
                PhotosData photosData = new PhotosData();
                photosData.setImagepath(photosDatas1.get(i).getImagepath());
                photosData.setImageName(photosDatas1.get(i).getImageName());
                Calendar calendar = Calendar.getInstance();
                // An empty created date is shown as the current time, which also matches where the
                // comparator sorts it.
                if (photosDatas1.get(i).getCreateddate().equals("")) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                } else {
                    // Created dates are read as milliseconds. Added dates go through getAddedDate,
                    // which reads seconds.
                    calendar.setTimeInMillis(Long.parseLong(photosDatas1.get(i).getCreateddate()));
                }
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH) + 1;
                int mDay = calendar.get(Calendar.DATE);
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                int mMinute = calendar.get(Calendar.MINUTE);
                int mSecond = calendar.get(Calendar.SECOND);
                // This is the same text format getAddedDate produces.
                final String createddate = mDay + " " + month[mMonth - 1] + " " + mYear + " " + mHour + " :" + mMinute + " :" + mSecond;
                photosData.setCreateddate(createddate);
                // The raw added-date text goes to getAddedDate, which multiplies it by 1000 before
                // formatting.
                photosData.setAddeddate(getAddedDate(photosDatas1.get(i).getAddeddate()));
                photosData.setAlbumname(photosDatas1.get(i).getAlbumname());
                photosData.setAlbumid(photosDatas1.get(i).getAlbumid());
                photosData.setAlbumtype(photosDatas1.get(i).getAlbumtype());
                photosData.setResolution(photosDatas1.get(i).getResolution());
                photosData.setRotate(photosDatas1.get(i).getRotate());
                // Type 1 selects the photo cell in onCreateViewHolder and a one-column span in the
                // lookup.
                photosData.setType(1);
                photosDatas.add(photosData);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);


        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the views can be updated here.
            pb_loading.setVisibility(View.GONE);


            // Same adapter and span setup as refreshAdapter, here built from the list this load
            // has just produced.
            imageAdapter = new ImageAdapter(AlbumPhotoListActivity.this, R.layout.list_item_photo, photosDatas, selectedPositions);
            gridAlbum.setAdapter(imageAdapter);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (imageAdapter.getItemViewType(position)) {
                        case 1:
                            return 1;
                        case 2:
                            return 2;
                        default:
                            return 1;
                    }

                }
            });
        }
    }

    /**
     * Binds photos and videos into grid cells and manages check state in the array shared with the
     * activity. A tap toggles a check in selection mode, and otherwise opens ImageSlidingActivity
     * at that position.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<PhotosData> mList;
        Activity mContext;
        SparseBooleanArray booleanArray;

        public ImageAdapter(Activity context, int resoureid, ArrayList<PhotosData> list, SparseBooleanArray booleanArray) {
            this.mContext = context;
            this.booleanArray = booleanArray;
            this.mList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 or 2 leaves this null.
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v;
            switch (viewType) {
                case 1:
                    v = inflater.inflate(R.layout.list_item_photo, parent, false);
                    viewHolder = new ViewHolder(v);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.lout_native_ad, parent, false);
                    viewHolder = new ViewHolderAdMob(v, mContext, viewType);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            // Only type 1 holders are bound; type 2 ad holders load their ad once, in their
            // constructor.
            switch (holder1.getItemViewType()) {
                case 1:
                    final ViewHolder holder = (ViewHolder) holder1;
                    // SparseBooleanArray.get returns false for a position never stored, so unseen
                    // cells start unchecked.
                    boolean checkState = booleanArray.get(position);
                    if (checkState) {
                        holder.mCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                        holder.picture.setBackgroundColor(Color.parseColor("#55000000"));
                    } else {
                        holder.mCheckBox.setBackgroundResource(0);
                        holder.picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    String path = mList.get(position).getImagepath();
                    // A null or empty path skips image loading, but the click handlers below are
                    // still attached.
                    if (path != null && !path.equals("")) {
                        // Album type "0" is a photo, loaded through Glide. Anything else is
                        // treated as a video and gets a cached thumbnail plus the play overlay.
                        if (mList.get(position).getAlbumtype().equals("0")) {
                            holder.ivVideoPlay.setVisibility(View.GONE);

                            // Four cases from rotation and the stored brightness flag. Rotation 0
                            // with flag 0 loads plainly. Rotation 90 with flag 0 takes the rotate
                            // branch. Rotation 0 with flag 1 applies the brightness filter at
                            // 0.1f. Any other mix, such as rotation 90 with flag 1, falls to the
                            // final rotate branch without the filter.
                            if (mList.get(position).getRotate() == 0 && Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
                                Glide.with(mContext).load("file://" + path).into(holder.ivPhoto);
                            } else if (mList.get(position).getRotate() != 0 && Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
                                Glide.with(mContext).load("file://" + path).asBitmap().into(new BitmapImageViewTarget(holder.ivPhoto) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // The bitmap Glide decoded is discarded; rotateImage reads
                                        // the file again and returns a 512-wide rotated copy.
                                        super.setResource(rotateImage(mList.get(position).getImagepath(), mList.get(position).getRotate(), holder.ivPhoto));
                                    }
                                });
                            } else if (mList.get(position).getRotate() == 0 && Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 1) {
                                Glide.with(mContext).load("file://" + path)
                                        .bitmapTransform(new BrightnessFilterTransformation(mContext, 0.1f)).into(holder.ivPhoto);
                            } else {

                                Glide.with(mContext).load("file://" + path).asBitmap().into(new BitmapImageViewTarget(holder.ivPhoto) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(rotateImage(mList.get(position).getImagepath(), mList.get(position).getRotate(), holder.ivPhoto));
                                    }
                                });

                            }
                        } else {

                            // While a thumbnail task is running, the cache holds null for this
                            // path, so a rebind in that time sets no image.
                            if (bitmapArray.containsKey(path)) {
                                holder.ivPhoto.setImageBitmap(bitmapArray.get(path));

                            } else {

                                // The placeholder is stored before execute(), so it cannot
                                // overwrite a thumbnail the task has already stored.
                                bitmapArray.put(path, null);
                                new GetthumbnailTask(holder.ivPhoto).execute(path);
                            }
                            // Set on every video bind, since a recycled holder may come from a
                            // photo cell that hid the overlay.
                            holder.ivVideoPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.lay_rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped cell's views are updated in place instead of through
                            // notifyItemChanged, so only this cell redraws.
                            if (enableSelectionMode) {
                                boolean value = booleanArray.get(position);
                                Log.e("value", "" + value);
                                ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                                ImageView picture1 = (ImageView) v.findViewById(R.id.picture);

                                if (value) {
                                    btn.setBackgroundResource(0);
                                    picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }
                                if (!value) {
                                    btn.setBackgroundResource(R.drawable.iv_photo_checked);
                                    picture1.setBackgroundColor(Color.parseColor("#55000000"));
                                }
                                // Written into the shared array, so getCheckedItems and the menu
                                // actions see the change at once.
                                booleanArray.put(position, !value);
                                // When the last check is removed, selection mode ends and the next
                                // tap opens the viewer again.
                                int count = getCheckedCountForTextView();
                                if (count == 0) {
                                    enableSelectionMode = false;
                                    isAllSelected = false;
                                }
                            } else {
                                Intent intent = new Intent(mContext, ImageSlidingActivity.class);
                                Log.e("position", "" + position);
                                intent.putExtra("position", position);
                                // Passes the display list, with formatted dates, through a static
                                // setter. onActivityResult puts the raw dates back on what
                                // returns.
                                ImageSlidingActivity.setArray(photosDatas);
                                // Request code 49 is the one onActivityResult matches.
                                startActivityForResult(intent, 49);
                            }
                        }
                    });
                    holder.lay_rel.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Setting the flag first means the block below always runs, so a long
                            // click both enters selection mode and toggles this cell.
                            enableSelectionMode = true;
                            if (enableSelectionMode) {
                                boolean value = booleanArray.get(position);
                                Log.e("value", "" + value);
                                ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                                ImageView picture1 = (ImageView) v.findViewById(R.id.picture);

                                if (value) {
                                    btn.setBackgroundResource(0);
                                    picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }
                                if (!value) {
                                    btn.setBackgroundResource(R.drawable.iv_photo_checked);
                                    picture1.setBackgroundColor(Color.parseColor("#55000000"));
                                }
                                booleanArray.put(position, !value);
                                int count = getCheckedCountForTextView();
                                if (count == 0) {
                                    enableSelectionMode = false;
                                    isAllSelected = false;
                                }
                            }
                            // Returning true consumes the long click, so the normal click handler
                            // does not fire as well.
                            return true;
                        }
                    });
                    break;

            }
        }


        @Override
        public int getItemCount() {
            return mList.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Comes from the item's type field, which the loading task sets to 1 for every entry.
            return mList.get(position).getType();
        }

        /**
         * Builds a new array with every position from 0 to size-1 set to true. Four items give
         * keys 0, 1, 2 and 3.
         */
        public SparseBooleanArray getSparseAraay() {
            SparseBooleanArray mTempBoolean = new SparseBooleanArray();
            for (int i = 0; i < mList.size(); i++) {
                mTempBoolean.put(i, true);
            }
            return mTempBoolean;
        }

        /**
         * The copies carry only album type, path and duration. The hide, delete and move steps use
         * these fields and look up any other details in the stored lists by path.
         */
        public ArrayList<PhotosData> getCheckedItems() {

            ArrayList<PhotosData> mTempArry = new ArrayList<PhotosData>();
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    PhotosData photosData = new PhotosData();
                    photosData.setAlbumtype(mList.get(i).getAlbumtype());
                    photosData.setImagepath(mList.get(i).getImagepath());
                    photosData.setDurationmilisecond(mList.get(i).getDurationmilisecond());
                    mTempArry.add(photosData);
                }
            }
            return mTempArry;
        }

        /**
         * The counter starts at 1, so the result is one more than the number of checked positions:
         * two checked gives 3.
         */
        public Integer getCheckedcounts() {
            Integer in = 1;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in++;
                }
            }
            return in;
        }

        /**
         * Exact number of checked positions, used to leave selection mode when it reaches zero.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in++;
                }
            }

            return in;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPhoto;
            ImageButton mCheckBox;
            ImageView picture;
            ImageView ivVideoPlay;
            RelativeLayout lay_rel;


            public ViewHolder(final View v) {
                super(v);

                // When the item's root view is an AdView, no child views are looked up and every
                // field stays null.
                if (itemView instanceof AdView) {

                } else {

                    ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
                    mCheckBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                    picture = (ImageView) v.findViewById(R.id.picture);
                    ivVideoPlay = (ImageView) v.findViewById(R.id.ivVideoPlay);
                    lay_rel = (RelativeLayout) v.findViewById(R.id.lay_rel);
                }

            }
        }
        /**
         * Holds an ad cell. The ad view is created in code at full width and 150 units tall, added
         * to the frame and loaded once, when the holder is created. Exceptions during setup are
         * swallowed, which leaves an empty frame.
         */
        public class ViewHolderAdMob extends RecyclerView.ViewHolder {
            NativeExpressAdView nativeExpressAdView;
            AdView adView;
            public FrameLayout frameLayout;

            public ViewHolderAdMob(View view, Context context, int type) {
                super(view);
                frameLayout = (FrameLayout) view.findViewById(R.id.nativeframe);

                try {
                    nativeExpressAdView = new NativeExpressAdView(context);
                    nativeExpressAdView.setAdUnitId(context.getResources().getString(R.string.nativ_medium));
                    nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
                    frameLayout.addView(nativeExpressAdView);
                    AdRequest request = new AdRequest.Builder().build();
                    nativeExpressAdView.loadAd(request);
                } catch (Exception e) {
                }

            }
        }


    }

    /**
     * Moves each checked file into the hidden folder, removes its media store row and moves its
     * record from the stored image or video list into the stored hidden list. It also removes the
     * item from photosDatas1 so the grid drops it on reload.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {
        ArrayList<PhotosData> mTempArry;

        public HidePhotoTask(ArrayList<PhotosData> mTempArry) {
            this.mTempArry = mTempArry;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(AlbumPhotoListActivity.this);
                loading.setMessage("Hide photos/Videos... ");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Used only for the "n/total" progress text.
            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;
            ArrayList<PhotosData> photosDataspref = null;
            ArrayList<HidePhoto> hidePhotos;
            Type type1 = new TypeToken<List<HidePhoto>>() {
            }.getType();
            // The hidden list is read once, added to for each hidden file and saved again after
            // each addition. A failure part way through therefore keeps the files already handled.
            if (!PrefUtils.getHiddenPhoto(AlbumPhotoListActivity.this).equals("")) {
                hidePhotos = gson.fromJson(PrefUtils.getHiddenPhoto(AlbumPhotoListActivity.this), type1);
            } else {
                hidePhotos = new ArrayList<>();
            }
            for (int i = 0; i < mTempArry.size(); i++) {
                Log.e("old path", String.valueOf(mTempArry.get(i)));
                File fileinDirectory = new File(mTempArry.get(i).getImagepath());
                // Hidden files keep their original name unless a hidden file already has it; then
                // a number is put in front, so an earlier hidden file is not overwritten.
                File newfilee = new File(hideImage + fileinDirectory.getName());
                // Example: if "a.jpg" is already hidden, the next candidates are "1_a.jpg", then
                // "2_a.jpg", until a free name is found.
                for (int n = 1; newfilee.exists(); n++) newfilee = new File(hideImage + n + "_" + fileinDirectory.getName());
                Log.e("new path", (hideImage + fileinDirectory.getName()));
                // Renaming is tried for every file. If it fails, the file is copied and the
                // original deleted, for example across volumes. If the copy fails too, the file
                // stays where it is.
                boolean renamed = fileinDirectory.renameTo(newfilee);
                // The stored list is parsed again for each file, so writes from earlier passes are
                // seen.
                if (mTempArry.get(i).getAlbumtype().equals("0")) {
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDataspref = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                    } else {
                        photosDataspref = new ArrayList<>();
                    }

                    if (renamed) {
                        try {

                            // The row for the old path is removed, so the file no longer appears
                            // in media queries under its visible location.
                            getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                            + "=?", new String[]{fileinDirectory.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArry.get(i).getImagepath());
                            if (photosDataspref.contains(photosData)) {
                                if (photosDataspref.indexOf(photosData) != -1) {
                                    int pos = photosDataspref.indexOf(photosData);
                                    HidePhoto hidePhoto = new HidePhoto();
                                    // The hidden record keeps the file's original path and name,
                                    // not its path in the hidden folder. The other fields come
                                    // from the stored record found for that path.
                                    hidePhoto.setImagepath(fileinDirectory.getPath());
                                    hidePhoto.setImagenamae(fileinDirectory.getName());
                                    hidePhoto.setDuration(photosDataspref.get(pos).getDuration());
                                    hidePhoto.setType(photosDataspref.get(pos).getAlbumtype());
                                    hidePhoto.setRotate(photosDataspref.get(pos).getRotate());
                                    hidePhoto.setAddeddate(photosDataspref.get(pos).getAddeddate());
                                    hidePhoto.setCreateddate(photosDataspref.get(pos).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(photosDataspref.get(pos).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(photosDataspref.get(pos).getAlbumid());
                                    hidePhoto.setAlbumname(photosDataspref.get(pos).getAlbumname());
                                    hidePhoto.setResolution(photosDataspref.get(pos).getResolution());
                                    hidePhotos.add(hidePhoto);
                                    // Saved at once, before the visible list is updated.
                                    PrefUtils.HidePhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                    photosDataspref.remove(pos);
                                }
                                // Written only when the stored list held the path. A file missing
                                // from the list is still moved, but gets no hidden record.
                                PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDataspref));
                                if (photosDatas1.contains(photosData)) {
                                    int pos = photosDatas1.indexOf(photosData);
                                    photosDatas1.remove(pos);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // Progress is published only in the rename branch. A copied file is moved
                        // without a progress update.
                        filesmoved++;
                        publishProgress((filesmoved) + "/" + totalFilesToMove);
                    } else {
                        try {
                            // An IOException skips to the next file with nothing changed. The
                            // source and its row stay, and no record is written.
                            copyFile(fileinDirectory, newfilee);
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }

                        getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                        + "=?", new String[]{fileinDirectory.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        if (photosDataspref.contains(photosData)) {
                            if (photosDataspref.indexOf(photosData) != -1) {
                                int pos = photosDataspref.indexOf(photosData);
                                HidePhoto hidePhoto = new HidePhoto();
                                hidePhoto.setImagepath(fileinDirectory.getPath());
                                hidePhoto.setImagenamae(fileinDirectory.getName());
                                hidePhoto.setDuration(photosDataspref.get(pos).getDuration());
                                hidePhoto.setType(photosDataspref.get(pos).getAlbumtype());
                                hidePhoto.setRotate(photosDataspref.get(pos).getRotate());
                                hidePhoto.setAddeddate(photosDataspref.get(pos).getAddeddate());
                                hidePhoto.setCreateddate(photosDataspref.get(pos).getCreateddate());
                                hidePhoto.setDurationmilisecond(String.valueOf(photosDataspref.get(pos).getDurationmilisecond()));
                                hidePhoto.setAlbumid(photosDataspref.get(pos).getAlbumid());
                                hidePhoto.setAlbumname(photosDataspref.get(pos).getAlbumname());
                                hidePhoto.setResolution(photosDataspref.get(pos).getResolution());
                                hidePhotos.add(hidePhoto);
                                PrefUtils.HidePhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                photosDataspref.remove(pos);
                            }
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDataspref));
                            if (photosDatas1.contains(photosData)) {
                                int pos = photosDatas1.indexOf(photosData);
                                photosDatas1.remove(pos);
                            }
                        }
                        // The original is deleted only after the copy and the record updates.
                        fileinDirectory.delete();
                    }
                } else {
                    // Video branch: the same steps against the stored video list and the video
                    // media store table.
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDataspref = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                    } else {
                        photosDataspref = new ArrayList<>();
                    }
                    if (renamed) {
                        try {

                            getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                            + "=?", new String[]{fileinDirectory.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArry.get(i).getImagepath());
                            if (photosDataspref.contains(photosData)) {
                                if (photosDataspref.indexOf(photosData) != -1) {
                                    int pos = photosDataspref.indexOf(photosData);
                                    HidePhoto hidePhoto = new HidePhoto();
                                    hidePhoto.setImagepath(fileinDirectory.getPath());
                                    hidePhoto.setImagenamae(fileinDirectory.getName());
                                    hidePhoto.setDuration(photosDataspref.get(pos).getDuration());
                                    hidePhoto.setType(photosDataspref.get(pos).getAlbumtype());
                                    hidePhoto.setRotate(photosDataspref.get(pos).getRotate());
                                    hidePhoto.setAddeddate(photosDataspref.get(pos).getAddeddate());
                                    hidePhoto.setCreateddate(photosDataspref.get(pos).getCreateddate());
                                    hidePhoto.setDurationmilisecond(String.valueOf(photosDataspref.get(pos).getDurationmilisecond()));
                                    hidePhoto.setAlbumid(photosDataspref.get(pos).getAlbumid());
                                    hidePhoto.setAlbumname(photosDataspref.get(pos).getAlbumname());
                                    hidePhoto.setResolution(photosDataspref.get(pos).getResolution());
                                    hidePhotos.add(hidePhoto);
                                    PrefUtils.HidePhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                    photosDataspref.remove(pos);
                                }
                                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDataspref));
                                if (photosDatas1.contains(photosData)) {
                                    int pos = photosDatas1.indexOf(photosData);
                                    photosDatas1.remove(pos);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        filesmoved++;
                        publishProgress((filesmoved) + "/" + totalFilesToMove);
                    } else {
                        try {
                            copyFile(fileinDirectory, newfilee);
                        } catch (IOException e) {
                            e.printStackTrace();
                            continue;
                        }

                        getContentResolver().delete(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                        + "=?", new String[]{fileinDirectory.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        if (photosDataspref.contains(photosData)) {
                            if (photosDataspref.indexOf(photosData) != -1) {
                                int pos = photosDataspref.indexOf(photosData);
                                HidePhoto hidePhoto = new HidePhoto();
                                hidePhoto.setImagepath(fileinDirectory.getPath());
                                hidePhoto.setImagenamae(fileinDirectory.getName());
                                hidePhoto.setDuration(photosDataspref.get(pos).getDuration());
                                hidePhoto.setType(photosDataspref.get(pos).getAlbumtype());
                                hidePhoto.setRotate(photosDataspref.get(pos).getRotate());
                                hidePhoto.setAddeddate(photosDataspref.get(pos).getAddeddate());
                                hidePhoto.setCreateddate(photosDataspref.get(pos).getCreateddate());
                                hidePhoto.setDurationmilisecond(String.valueOf(photosDataspref.get(pos).getDurationmilisecond()));
                                hidePhoto.setAlbumid(photosDataspref.get(pos).getAlbumid());
                                hidePhoto.setAlbumname(photosDataspref.get(pos).getAlbumname());
                                hidePhoto.setResolution(photosDataspref.get(pos).getResolution());
                                hidePhotos.add(hidePhoto);
                                PrefUtils.HidePhoto(getApplicationContext(), gson.toJson(hidePhotos));
                                photosDataspref.remove(pos);
                            }
                            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDataspref));
                            if (photosDatas1.contains(photosData)) {
                                int pos = photosDatas1.indexOf(photosData);
                                photosDatas1.remove(pos);
                            }
                        }
                        fileinDirectory.delete();
                    }
                }

            }
            // One rescan of the storage root after the whole batch, rather than one per file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri
                        .parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Example message: "2/5  Hide Photos/Videos... " after the second of five files.
            loading.setMessage(values[0] + "  Hide Photos/Videos... ");

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }
            // Reloads from photosDatas1, which no longer holds the hidden items.
            init();

        }
    }

    /**
     * Moves or copies the checked files into imageMovePath. Parameters arrive as an Object[4]:
     * list, album path, move flag and album name. A move goes through movefile or moveVideofile; a
     * copy writes the new file, adds its media store row and appends a stored record.
     */
    public class MoveImageTask extends AsyncTask<Object, Void, String> {
        ArrayList<PhotosData> mtemp;
        String newpath;
        boolean ismove;
        String albumname;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(AlbumPhotoListActivity.this);
                loading.setMessage("Move photos/videos... ");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(Object... params) {
            mtemp = (ArrayList<PhotosData>) params[0];
            newpath = (String) params[1];
            // Unboxing the Boolean from params[2]. ShowAlertOption passes true for Move and false
            // for Copy.
            ismove = (boolean) params[2];
            albumname = (String) params[3];

            for (int i = 0; i < mtemp.size(); i++) {
                File file = new File(mtemp.get(i).getImagepath());
                // The album path from params[1] is replaced here. Example: imageMovePath
                // "/s/PhotoGallery/Pictures/Trip" and source "/x/a.jpg" give
                // "/s/PhotoGallery/Pictures/Trip/a.jpg". No numbered name is tried here, unlike
                // the hide step.
                newpath = imageMovePath.toString() + "/" + file.getName();
                File filenew = new File(newpath);
                if (ismove) {
                    if (mtemp.get(i).getAlbumtype().equals("0")) {
                        movefile(file, filenew, "", 0);
                    } else {
                        moveVideofile(file, filenew, mtemp.get(i).getDurationmilisecond(), 0);
                    }
                } else {
                    boolean copied = false;
                    try {
                        // copyFile returns false when the paths are equal. An IOException is
                        // logged and also leaves copied false, so no row or record is added for
                        // that file.
                        copied = copyFile(file, filenew);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (copied) {

                        if (mtemp.get(i).getAlbumtype().equals("0")) {
                            // The original keeps its row. A separate row is inserted for the copy,
                            // so both files are listed.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filenew.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, filenew.lastModified());
                            getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            getContentResolver().notifyChange(Uri.parse("file://" + filenew.getPath()), null);
                            // Runs after the insert, because copyFilePreference queries the media
                            // store by the copy's path.
                            copyFilePreference(filenew.getPath(), file.getPath());

                        } else {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, filenew.getPath());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, filenew.lastModified());
                            // Duration is copied from the checked item, since the copy has no row
                            // of its own yet.
                            values.put(MediaStore.Video.Media.DURATION, mtemp.get(i).getDurationmilisecond());
                            getContentResolver().insert(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            getContentResolver().notifyChange(Uri.parse("file://" + filenew.getPath()), null);
                            copyVideoPreference(filenew.getPath(), file.getPath());
                        }

                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }

            // Rescan, then reload. Moved items were removed from photosDatas1 during the move and
            // are no longer shown.
            refreshGallery();
            init();
            // The album name comes from params[3], which ShowAlertOption takes from the picked
            // album.
            if (ismove){
                Toast.makeText(AlbumPhotoListActivity.this, "Photos/videos moved to " + albumname, Toast.LENGTH_SHORT).show();

            }
            else{
                Toast.makeText(AlbumPhotoListActivity.this, "Photos/videos Copied to " + albumname, Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Deletes each checked file along with its media store row and its record in the stored image
     * or video list, removes it from photosDatas1 and then triggers a rescan.
     */
    public class DeleteAsync extends AsyncTask<Void, String, Void> {
        ArrayList<PhotosData> mTempArry;
        ArrayList<PhotosData> photosDataspre;

        public DeleteAsync(ArrayList<PhotosData> mTempArry) {
            this.mTempArry = mTempArry;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(AlbumPhotoListActivity.this);
                loading.setMessage("Delete photos/videos... ");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int totalFiles = mTempArry.size();
            int filesDeleted = 0;
            for (int i = 0; i < mTempArry.size(); i++) {
                Log.e("old path", String.valueOf(mTempArry.get(i)));
                File fileinDirectory = new File(mTempArry.get(i).getImagepath());
                if (mTempArry.get(i).getAlbumtype().equals("0")) {
                    // Parsed again for each file, so each pass removes from the list as the
                    // previous pass saved it.
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDataspre = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                    } else {
                        photosDataspre = new ArrayList<>();
                    }

                    try {

                        // Order for each file: the media store row, then the stored record, then
                        // the file itself. An exception stops the remaining steps for that file
                        // only.
                        getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                        + "=?", new String[]{fileinDirectory.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        if (photosDataspre.contains(photosData)) {
                            if (photosDataspre.indexOf(photosData) != -1) {
                                int pos = photosDataspre.indexOf(photosData);
                                photosDataspre.remove(pos);
                            }
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDataspre));
                            if (photosDatas1.contains(photosData)) {
                                int pos = photosDatas1.indexOf(photosData);
                                photosDatas1.remove(pos);
                            }
                        }
                        // Runs whether or not the stored list held the path. The return value of
                        // delete() is not checked.
                        fileinDirectory.delete();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {

                        if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                            photosDataspre = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        } else {
                            photosDataspre = new ArrayList<>();
                        }
                        try {

                            getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA
                                            + "=?", new String[]{fileinDirectory.getPath()});
                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(mTempArry.get(i).getImagepath());
                            if (photosDataspre.contains(photosData)) {
                                if (photosDataspre.indexOf(photosData) != -1) {
                                    int pos = photosDataspre.indexOf(photosData);
                                    photosDataspre.remove(pos);
                                }
                                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDataspre));
                                if (photosDatas1.contains(photosData)) {
                                    int pos = photosDatas1.indexOf(photosData);
                                    photosDatas1.remove(pos);
                                }

                            }
                            fileinDirectory.delete();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                }
                // Counted for every item, even one whose steps threw, so the progress always
                // reaches total/total.
                filesDeleted++;
                publishProgress((filesDeleted) + "/" + totalFiles);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri
                        .parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Example message: "3/4  Delete Photos/videos... ".
            loading.setMessage(values[0] + "  Delete Photos/videos... ");

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }
            // Reloads from photosDatas1, which no longer holds the deleted items, before the toast
            // appears.
            init();
            Toast.makeText(getApplicationContext(), "Photos/videos deleted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests an interstitial ad and shows it as soon as it loads. The listener is attached right
     * after loadAd, which is safe because the load finishes later and its callback comes back on
     * the main thread.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(this.getResources().getString(R.string.intersial_id));

        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The ad is shown only if it reports being loaded when the callback runs.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });

    }


}
