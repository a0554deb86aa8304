/*
 * Full-screen pager over a shared static list of photos and videos that acts on the item being
 * shown. The actions are share, rotate, move, copy, rename, delete, crop, edit, set-as, details
 * and a timed slideshow. The caller fills the list through setArray before the activity starts.
 * Each action reads the pager's current index and changes the file on disk, its MediaStore row and
 * the JSON lists kept in preferences through PrefUtils. It then updates the in-memory list and
 * re-sets the adapter so the pages redraw. Album type "0" marks an image and any other value a
 * video; the type picks the MediaStore table, the preference list and which actions appear, and
 * results from other activities return through onActivityResult keyed by request code.
 */
package com.torteren.photography.gallery.galleryapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.ImagePagerAapter;
import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.PhotosData;
import com.example.utils.DataClass;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Activity whose fields are shared between the bar buttons, the popup menu, the dialogs and
 * onActivityResult. All of these run on the main thread, so they never touch the fields at the
 * same time.
 */
public class ImageSlidingActivity extends AppCompatActivity {
    /**
     * Static so the launching screen can hand the list over with setArray. It must be non-null and
     * contain the index passed as "position" before onCreate runs. Removals, new paths and
     * rotations are applied to this same list object, not to a copy.
     */
    public static ArrayList<PhotosData> imagelist;
    ImagePagerAapter imagePagerAapter;
    ViewPager pager;
    /**
     * Start index read from the intent. After init the pager's current item, not this field,
     * decides which entry an action works on.
     */
    int position;
    ListView listAlbum;
    String newpath;
    String album_name;
    private InterstitialAd interstitialAds;

    public static LinearLayout lout_back, loutBottom;
    LinearLayout lout_share, lout_rotate, lout_delete, lout_move, lout_setting;
    TextView tvPhotoName;
    /**
     * Rotation in degrees of the page shown. setTitle refreshes it on each page change,
     * rotateImage advances it, and it is passed to the details screen.
     */
    int rotate;
    /**
     * Request code for the crop activity, matched in onActivityResult. The other codes in use are
     * literals: 11 details, 50 settings, 200 set-as and 500 edit.
     */
    final int PIC_CROP = 1;
    /**
     * Destination folder for move and copy. It starts as the folder of the current file and
     * changes when an album is picked or created in the dialog.
     */
    String imageMovePath;
    MoveAlbumListAdapter moveAlbumListAdapter;
    ArrayList<AlbumData> albumDatas;
    /**
     * isslideshow is true while slideshow ticks are posted. ismove tells the album dialog whether
     * OK moves (true) or copies (false) the file.
     */
    boolean isslideshow = false, ismove = false;
    /**
     * Created fresh by each slideShow call. Stopping from the menu clears every callback posted on
     * it.
     */
    Handler handler;
    Gson gson = new Gson();
    /**
     * Gson type token for List<PhotosData>, used to parse the image and video lists that
     * preferences store as JSON strings.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();
    /**
     * Scratch list reused by deletePhoto and the rename dialog. Several other methods declare a
     * local of the same name instead.
     */
    ArrayList<PhotosData> photosDatas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the title
        // removal and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagesliding);

        // init binds the views and the pager first. firsttimeloadad then starts loading an
        // interstitial that shows itself as soon as it has loaded.
        init();
        firsttimeloadad();
    }

    /**
     * Keeps the caller's list by reference. It must be called before the activity starts, because
     * init reads the list at once.
     */
    public static void setArray(ArrayList<PhotosData> imagelist1) {
        imagelist = imagelist1;
    }

    public void init() {
        // Defaults to 0 when the extra is absent. An index past the end of the list makes the
        // imagelist.get calls below throw.
        position = getIntent().getIntExtra("position", 0);
        lout_back = (LinearLayout) findViewById(R.id.lout_back);
        loutBottom = (LinearLayout) findViewById(R.id.loutBottom);
        lout_share = (LinearLayout) findViewById(R.id.lout_share);
        lout_rotate = (LinearLayout) findViewById(R.id.lout_rotate);
        lout_move = (LinearLayout) findViewById(R.id.lout_move);
        lout_delete = (LinearLayout) findViewById(R.id.lout_delete);
        lout_setting = (LinearLayout) findViewById(R.id.lout_setting);
        tvPhotoName = (TextView) findViewById(R.id.tvPhotoName);

        pager = (ViewPager) findViewById(R.id.pager);

        // The adapter is built on the shared list, so later edits to imagelist show up once the
        // adapter is set again.
        imagePagerAapter = new ImagePagerAapter(this, imagelist);
        pager.setAdapter(imagePagerAapter);
        pager.setCurrentItem(position);
        // Called by hand because the page-change listener is added only later and so never fires
        // for this first page.
        setTitle(position);

        // Rotate is offered only for images (type "0"). The same check runs again on every page
        // change below.
        if (imagelist.get(position).getAlbumtype().equals("0")) {
            lout_rotate.setVisibility(View.VISIBLE);
        } else {
            lout_rotate.setVisibility(View.GONE);
        }


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the name label and the rotate field in step with the page the user lands
                // on, whether by swipe or by the slideshow.
                setTitle(position);

                if (imagelist.get(position).getAlbumtype().equals("0")) {
                    lout_rotate.setVisibility(View.VISIBLE);
                } else {
                    lout_rotate.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        buttonClick();
    }

    /**
     * Wires the bar buttons. Each handler reads pager.getCurrentItem() at click time, so it acts
     * on the page shown at that moment, not the start page.
     */
    public void buttonClick() {
        lout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK without data, the same as onBackPressed.
                setResult(RESULT_OK);
                finish();
            }
        });

        lout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(imagelist.get(pager.getCurrentItem()).getImagepath(), pager.getCurrentItem());
            }
        });

        lout_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored rotation of the current page. rotateImage turns it one quarter
                // further.
                rotateImage(rotate, pager.getCurrentItem());
            }
        });

        lout_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting ismove to true makes the dialog's OK move the file. The popup's copy
                // entry sets it to false before opening the same dialog.
                ismove = true;
                getAlbumList(imagelist.get(pager.getCurrentItem()).getAlbumname(), imagelist.get(pager.getCurrentItem()).getImagepath(), ismove, pager.getCurrentItem());
            }
        });

        lout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhotoFromMenu();
            }
        });

        lout_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PopupMenu exists from Honeycomb (API 11). Older devices only get a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    showFilterPopup(v, pager.getCurrentItem());
                } else {
                    Toast.makeText(getApplicationContext(), "Your Device have not supported", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void setTitle(int position) {
        rotate = imagelist.get(position).getRotate();
        File file = new File(imagelist.get(position).getImagepath());
        tvPhotoName.setText(file.getName());
    }

    /*
     * share image or video
     */
    private void shareImage(String imagePath, int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (imagelist.get(position).getAlbumtype().equals("0")) {
            share.setType("image/*");
        } else {
            share.setType("video/*");
        }
        File imageFileToShare = new File(imagePath);

        Uri uri = Uri.fromFile(imageFileToShare);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    public void rotateImage(int currentRotation, int position) {
        // Quarter-turn cycle 0→90→180→270→0, so 270 becomes 0. A value outside these four leaves
        // rotate as it was.
        switch (currentRotation) {
            case 0:
                rotate = 90;
                break;
            case 90:
                rotate = 180;
                break;
            case 180:
                rotate = 270;
                break;
            case 270:
                rotate = 0;
                break;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<PhotosData>>() {
        }.getType();
        ArrayList<PhotosData> rotationDatas;

        // An empty preference string means no image list has been stored yet, so a new empty list
        // is used.
        if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
            // get image list from preference if preference is not empty
            rotationDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
        } else {
            // create new array list if preference is empty
            rotationDatas = new ArrayList<>();
        }

        // Probe carrying only the path. contains and indexOf compare through PhotosData.equals, so
        // an entry is updated only when equals treats it as equal to this path-only object;
        // otherwise the probe is appended with the new angle.
        PhotosData rotationData = new PhotosData();
        rotationData.setImagepath(imagelist.get(position).getImagepath());

        // check array contain or not
        // save data if its not contains the data in array
        // update data if its contains the data in array
        if (rotationDatas.contains(rotationData)) {
            if (rotationDatas.indexOf(rotationData) != -1) {
                int pos = rotationDatas.indexOf(rotationData);
                rotationDatas.get(pos).setRotate(rotate);
            }
        } else {
            rotationData.setRotate(rotate);
            rotationDatas.add(rotationData);

        }

        // update data in preference
        PrefUtils.setImageList(getApplicationContext(), gson.toJson(rotationDatas));
        Log.e("rotation", rotate + "");
        // The in-memory entry gets the same angle. Re-setting the adapter makes the page redraw
        // with it, and setCurrentItem returns to the page the user was on.
        imagelist.get(pager.getCurrentItem()).setRotate(rotate);
        pager.setAdapter(imagePagerAapter);
        pager.setCurrentItem(position);


    }

    /**
     * Steps run in this order: MediaStore row, preference entry, file, rescan, list removal, then
     * pager update. The preference list is written back only when the path was found in it.
     */
    public void deletePhoto(String imagepath, int position) {
        File file = new File(imagepath);

        // Type "0" works on the image table and image preference list. Any other type works on the
        // video table and video list.
        if (imagelist.get(position).getAlbumtype().equals("0")) {
            if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
            } else {
                photosDatas = new ArrayList<>();
            }
            // Removes the image row whose DATA column equals this path, so the media index drops
            // it without waiting for a rescan.
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});


            PhotosData photosData = new PhotosData();
            photosData.setImagepath(imagepath);
            if (photosDatas.contains(photosData)) {
                if (photosDatas.indexOf(photosData) != -1) {
                    int pos = photosDatas.indexOf(photosData);
                    photosDatas.remove(pos);

                }

                PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            }


        } else {
            if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
            } else {
                photosDatas = new ArrayList<>();
            }
            // Images.Media.DATA and the video DATA column are the same MediaColumns "_data"
            // column, so this selection matches the video row for this path.
            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});

            PhotosData photosData = new PhotosData();
            photosData.setImagepath(imagepath);
            if (photosDatas.contains(photosData)) {
                if (photosDatas.indexOf(photosData) != -1) {
                    int pos = photosDatas.indexOf(photosData);
                    photosDatas.remove(pos);

                }

                PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            }
        }
        // The file is removed only after its MediaStore row and preference entry have been
        // handled.
        file.delete();


        refreshGallery();
        // Removal shifts later entries down one index, which the branches below account for.
        imagelist.remove(position);
        // Example with 5 items: deleting index 4 leaves size 4, so index 3 is shown. Deleting
        // index 2 shows the item that moved into index 2.
        if (imagelist.size() > 0 && position == imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(position - 1);
            tvPhotoName.setText(imagelist.get(position - 1).getImageName());
        } else if (imagelist.size() > 0 && position != imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(position);
            tvPhotoName.setText(imagelist.get(position).getImageName());
        } else {
            // No items left: the empty list goes back as "data" with RESULT_OK and the activity
            // closes.
            Intent output = new Intent();
            output.putExtra("data", imagelist);
            setResult(RESULT_OK, output);
            finish();
        }
        // The toast also appears when the activity is finishing because the list became empty.
        Toast.makeText(getApplicationContext(), "photo/video deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the system to rescan external storage so other gallery apps see the change.
     */
    public void refreshGallery() {
        // ask the media scanner to rescan external storage

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, a scan request for the storage root is broadcast. Below that, the
            // media-mounted broadcast triggers a full rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent( Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Each tick sets the page to item_count and then moves one further, starting from the current
     * page. Example with 5 items starting at 2: pages 2, 3 and 4 are shown, then it stops. The
     * first tick stays on the page already shown.
     */
    public void slideShow(final int count) {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            // The counter lives in the Runnable, so each posted run continues from where the last
            // one stopped.
            int item_count = count;

            @Override
            public void run() {
                pager.setCurrentItem(item_count);
                // On the last index the flag is cleared and pending posts are removed, so the menu
                // offers "Start slideshow" again.
                if (item_count == imagelist.size() - 1) {
                    isslideshow = false;
                    handler.removeCallbacksAndMessages(null);
                    return;
                } else {
                    item_count++;
                }

                // The interval is multiplied by 1000 because postDelayed takes milliseconds, so a
                // setting of 3 waits 3000 ms between pages.
                handler.postDelayed(this, Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") * 1000);
            }
        }, Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") * 1000);
    }

    /*
     * popup menu with settings, slideshow and photo actions
     */
    @SuppressLint("NewApi")
    private void showFilterPopup(View v, final int photoPosition) {

        // The theme wrapper styles the popup with the given style instead of the activity theme.
        Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        PopupMenu popup = new PopupMenu(wrapper, v);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.menu_popup, popup.getMenu());

        // The title shows the action a tap will take, based on isslideshow.
        if (!isslideshow) {
            popup.getMenu().findItem(R.id.menu_startslideshow).setTitle("Start slideshow");
        } else {
            popup.getMenu().findItem(R.id.menu_startslideshow).setTitle("Stop slideshow");
        }

        // Type "1" hides the entries that only make sense for images: edit, crop, set-as and
        // slideshow.
        if (imagelist.get(photoPosition).getAlbumtype().equals("1")) {
            popup.getMenu().findItem(R.id.menu_edit).setVisible(false);
            popup.getMenu().findItem(R.id.menu_crop).setVisible(false);
            popup.getMenu().findItem(R.id.menu_setwallpaper).setVisible(false);
            popup.getMenu().findItem(R.id.menu_startslideshow).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_startslideshow:
                        // Starting builds a new Handler in slideShow. Stopping relies on that
                        // handler existing, which holds because isslideshow becomes true only
                        // alongside slideShow.
                        if (!isslideshow) {
                            item.setTitle("Stop slideshow");
                            isslideshow = true;
                            slideShow(pager.getCurrentItem());
                        } else {
                            item.setTitle("Start slideshow");
                            isslideshow = false;
                            handler.removeCallbacksAndMessages(null);
                        }
                        return true;
                    case R.id.menu_setting:
                        Intent intent = new Intent(ImageSlidingActivity.this, SettingActivity.class);
                        // Settings opens with request code 50, which has no branch in
                        // onActivityResult.
                        startActivityForResult(intent, 50);
                        return true;

                    case R.id.menu_delete:
                        deletePhotoFromMenu();

                        return true;

                    case R.id.menu_copy:
                        // Same dialog as move, but ismove false makes OK copy the file.
                        ismove = false;
                        getAlbumList(imagelist.get(pager.getCurrentItem()).getAlbumname(), imagelist.get(pager.getCurrentItem()).getImagepath(), ismove, pager.getCurrentItem());
                        return true;
                    case R.id.menu_rename:
                        File file = new File(imagelist.get(pager.getCurrentItem()).getImagepath());
                        // Splits the current path into folder, name and the text after the last
                        // dot. For example, "/sdcard/A/x.jpg" gives "/sdcard/A", "x.jpg" and
                        // "jpg".
                        renameFile(file.getParent(), file.getName(), imagelist.get(pager.getCurrentItem()).getImagepath().substring(imagelist.get(pager.getCurrentItem()).getImagepath().lastIndexOf(".") + 1), pager.getCurrentItem());
                        return true;
                    case R.id.menu_crop:
                        performCrop(Uri.parse("file://" + imagelist.get(pager.getCurrentItem()).getImagepath()));
                        return true;
                    case R.id.menu_edit:
                        editPhoto(imagelist.get(pager.getCurrentItem()).getImagepath());
                        return true;
                    case R.id.menu_setwallpaper:
                        setPhotoWallpapaerContact(imagelist.get(pager.getCurrentItem()).getImagepath());
                        return true;
                    case R.id.menu_details:
                        // The bars are hidden while details are open. They come back in
                        // onActivityResult only when code 11 returns RESULT_OK.
                        lout_back.setVisibility(View.GONE);
                        loutBottom.setVisibility(View.GONE);
                        Intent intent1 = new Intent(ImageSlidingActivity.this, ImageDetailActivity.class);
                        intent1.putExtra("imagepath", imagelist.get(pager.getCurrentItem()).getImagepath() + "");
                        intent1.putExtra("rotate", rotate);
                        intent1.putExtra("createdate", imagelist.get(pager.getCurrentItem()).getCreateddate());
                        intent1.putExtra("addeddate", imagelist.get(pager.getCurrentItem()).getAddeddate());
                        intent1.putExtra("albumtype", imagelist.get(pager.getCurrentItem()).getAlbumtype() + "");
                        intent1.putExtra("resolution", imagelist.get(pager.getCurrentItem()).getResolution() + "");
                        startActivityForResult(intent1, 11);
                        return true;

                }

                // Returning false for ids not handled above lets other menu handling run.
                return false;
            }
        });
        popup.show();

    }

    /*
     * perform crop image
     */
    private void performCrop(Uri picUri) {
        try {
            // Crop intent. The result arrives in onActivityResult under PIC_CROP, either as a
            // bitmap in the "data" extra or as a Uri.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties here
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 0);
            // outputX and outputY ask for a 200 by 150 result. return-data asks for the bitmap in
            // the extras, which onActivityResult reads when no Uri comes back.
            cropIntent.putExtra("aspectY", 0);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 150);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            // Reached when no installed app handles the crop action.
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * Opens an app chooser (null title) for ACTION_EDIT on the file, with read permission on the
     * Uri. The returned Uri is handled under request code 500.
     */
    public void editPhoto(String imagepath) {
        File externalFile = new File(imagepath);
        Uri sendUri = Uri.fromFile(externalFile);

        final Intent editIntent = new Intent(Intent.ACTION_EDIT);
        editIntent.setDataAndType(sendUri, "image/*");
        editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(editIntent, null), 500);
    }

    /*
     * set rename dialog
     */
    public void renameFile(final String parentpath, final String filename, final String extension, final int position) {

        // These logs show the three parts the rename dialog works with.
        Log.e("parent path", parentpath + "");
        Log.e("filename", filename + "");
        Log.e("extension", extension + "");
        LayoutInflater li = LayoutInflater.from(this);
        // Dialog with name field, cancel and save. Save builds the new path from the folder, the
        // typed text and the original extension.
        View promptsView = li.inflate(R.layout.dialog_lout_rename, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set the dialog layout
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        final TextView tvCancel = (TextView) promptsView
                .findViewById(R.id.tvCancel);
        final TextView tvSave = (TextView) promptsView
                .findViewById(R.id.tvSave);
        final EditText etPhotoName = (EditText) promptsView.findViewById(R.id.etPhotoName);
        // A dot only at index 0, or no dot at all, leaves the field empty. For "x.jpg" the field
        // shows "x"; for "a.b.jpg" it shows "a.b".
        if (filename.indexOf(".") > 0) {
            String name = filename.substring(0, filename.lastIndexOf("."));
            etPhotoName.setText(name);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: folder "/sdcard/A", name "x.jpg", typed "y" and extension "jpg" give
                // "/sdcard/A/y.jpg". Saving the unchanged name gives equal File objects, which the
                // check below allows.
                File currentFile = new File(parentpath + "/" + filename);
                File newFile = new File(parentpath + "/" + etPhotoName.getText() + "." + extension);
                // A name another file already has fails instead of replacing that file; the
                // in-memory path changes only once the rename has worked.
                if ((newFile.equals(currentFile) || !newFile.exists()) && currentFile.renameTo(newFile)) {
                    // The list entry is updated first. The label and pager refresh at the end of
                    // this branch.
                    imagelist.get(position).setImagepath(newFile.getPath());

                    if (imagelist.get(position).getAlbumtype().equals("0")) {

                        // photosDatas starts empty when the preference is empty.
                        if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                            photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        } else {
                            photosDatas = new ArrayList<>();
                        }

                        // The row for the old path is removed and one for the new path is
                        // inserted. DATE_TAKEN is the file's last-modified time in milliseconds.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{currentFile.getPath()});
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Images.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, newFile.lastModified());

                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        // Notifies content observers registered on the new file's Uri.
                        getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);

                        PhotosData photosData = new PhotosData();
                        // Looks the entry up by the old path and replaces only its path, keeping
                        // rotation and the other fields. The list is written back only when found.
                        photosData.setImagepath(currentFile.getPath());
                        if (photosDatas.contains(photosData)) {
                            if (photosDatas.indexOf(photosData) != -1) {
                                int pos = photosDatas.indexOf(photosData);
                                photosDatas.get(pos).setImagepath(newFile.getPath());

                            }

                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
                        }

                    } else {
                        // Same steps as the image branch, on the video table and the video
                        // preference list.
                        if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                            photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        } else {
                            photosDatas = new ArrayList<>();
                        }

                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{currentFile.getPath()});
                        ContentValues values = new ContentValues();

                        values.put(MediaStore.Video.VideoColumns.DATA, newFile.getPath());
                        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, newFile.lastModified());

                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                        getContentResolver().notifyChange(Uri.parse("file://" + newFile.getPath()), null);

                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(currentFile.getPath());
                        if (photosDatas.contains(photosData)) {
                            if (photosDatas.indexOf(photosData) != -1) {
                                int pos = photosDatas.indexOf(photosData);
                                photosDatas.get(pos).setImagepath(newFile.getPath());

                            }

                            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
                        }
                    }

                    // The label shows the new name, the adapter reloads the renamed page on the
                    // same index, and a rescan follows.
                    tvPhotoName.setText(newFile.getName());
                    pager.setAdapter(imagePagerAapter);
                    pager.setCurrentItem(position);
                    refreshGallery();
                    Toast.makeText(getApplicationContext(), "File suceesfully renamed", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to rename file", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();

    }

    /**
     * ACTION_ATTACH_DATA with image/jpg opens the system "Set As" chooser. Request code 200 has no
     * branch in onActivityResult.
     */
    public void setPhotoWallpapaerContact(String imagepath) {
        File externalFile = new File(imagepath);
        Uri sendUri = Uri.fromFile(externalFile);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(sendUri, "image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        startActivityForResult(Intent.createChooser(intent, "Set As"), 200);

    }

    /*
     * delete photo from menu
     */
    public void deletePhotoFromMenu() {
        // Confirmation dialog. Yes deletes the item on the page shown at the moment Yes is tapped;
        // No closes the dialog.
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        builder1.setMessage("Do you want to Delete it?");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deletePhoto(imagelist.get(pager.getCurrentItem()).getImagepath(), pager.getCurrentItem());
                        dialog.dismiss();
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.support.v7.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled crop, edit or details screen changes
        // nothing here.
        if (resultCode == RESULT_OK) {
            File imageFile;
            // Closing the details screen (code 11) brings back the bars hidden when it opened.
            if (requestCode == 11) {
                lout_back.setVisibility(View.VISIBLE);
                loutBottom.setVisibility(View.VISIBLE);
            }

            if (requestCode == PIC_CROP) {
                if (data != null) {
                    // A null data Uri means the crop app returned a bitmap in the "data" extra. It
                    // is saved as a new PNG beside the current file with type 0, so the pager
                    // stays on the original.
                    if (data.getData() == null) {
                        // get the returned data
                        Bundle extras = data.getExtras();
                        Log.e("intent data", extras + "");
                        // get the cropped bitmap
                        Bitmap selectedBitmap = extras.getParcelable("data");
                        File file = new File(imagelist.get(pager.getCurrentItem()).getImagepath());

                        // The name given is the file name plus "_" and the current milliseconds.
                        // savebitmap cuts it at the last dot and appends its own timestamp.
                        savebitmap(file.getParent(), file.getName() + "_" + System.currentTimeMillis(), selectedBitmap, 0);
                    } else {
                        // Otherwise the Uri is resolved to a path and decoded. It is saved with
                        // type 1, which points the current page at the new file.
                        imageFile = new File(getRealPathFromURI(data.getData()));
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        Log.e("imagefile", imageFile.getPath() + "");

                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), bmOptions);
                        savebitmap(imageFile.getParent(), imageFile.getName() + "_" + System.currentTimeMillis(), bitmap, 1);

                    }
                }
            }
            if (requestCode == 500) {
                if (data != null) {
                    Log.e("uri", data.getData() + "");
                    // The Uri returned by the editor is resolved to a file path.
                    imageFile = new File(getRealPathFromURI(data.getData()));

                    // When the editor returns the path already shown, the decoded image is saved
                    // as a new PNG beside it and the page switches to that copy. A different path
                    // is added to the image preference list, and the page points at it directly.
                    if (imageFile.getPath().equals(imagelist.get(pager.getCurrentItem()).getImagepath())) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();


                        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), bmOptions);
                        savebitmap(imageFile.getParent(), imageFile.getName() + "_" + System.currentTimeMillis(), bitmap, 1);

                    } else {
                        editFilePreference(imageFile.getPath());
                        int currentPosition = pager.getCurrentItem();
                        imagelist.get(pager.getCurrentItem()).setImagepath(imageFile.getPath());
                        pager.setAdapter(imagePagerAapter);
                        pager.setCurrentItem(currentPosition);
                    }
                }
            }


        }
    }


    /**
     * Writes the bitmap as a PNG, registers it in MediaStore and the image preference list. Type 1
     * points the current page at the new file; type 0 leaves the pager unchanged.
     */
    private void savebitmap(String path, String filename, Bitmap bitmap, int type) {


        String name = null;
        // Example: "IMG_1.jpg_123" is cut at the last dot to "IMG_1", and the file becomes
        // "IMG_1_<millis>.png" in path.
        if (filename.indexOf(".") > 0) {
            name = filename.substring(0, filename.lastIndexOf("."));
        }


        File dir = new File(path);
        // The target folder is created when missing, so a file can be opened in it.
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".png");
        FileOutputStream fOut = null;
        try {
            // If the file cannot be opened, the method returns before anything is registered.
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 85 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);

        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();

        // New image row with DATE_TAKEN set from the written file's last-modified time.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
        refreshGallery();

        // Adds the new path to the image preference list. This runs after the insert because
        // editFilePreference looks the path up in MediaStore.
        editFilePreference(file.getPath());

        // Type 1 swaps the current page's path for the new file and re-sets the adapter on the
        // same index.
        if (type == 1) {
            int currentPosition = pager.getCurrentItem();
            imagelist.get(pager.getCurrentItem()).setImagepath(file.getPath());
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(currentPosition);
        }

    }


    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            // Only the first row is read.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /*
     * get album list for copy and move
     */
    public void getAlbumList(final String albumname, final String albumpath, final boolean move, final int photoposition) {
        // Builds the move/copy dialog. It lists the albums from DataClass.getAlbumFirstView, keeps
        // the chosen destination in imageMovePath and album_name, and on OK moves or copies the
        // file to destination plus file name.
        album_name = albumname;
        albumDatas = new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_photomove_dialogue, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set the dialog layout
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        final TextView tvAddAlbum = (TextView) promptsView
                .findViewById(R.id.tvAddAlbum);


        final TextView tvCancel = (TextView) promptsView
                .findViewById(R.id.tvCancel);
        final TextView tvOkay = (TextView) promptsView
                .findViewById(R.id.tvOkay);

        listAlbum = (ListView) promptsView
                .findViewById(R.id.listAlbum);
        moveAlbumListAdapter = new MoveAlbumListAdapter(this);
        listAlbum.setAdapter(moveAlbumListAdapter);

        final File file = new File(albumpath);
        // The destination starts as the file's own folder. OK without picking an album therefore
        // gives the same path, which a move skips.
        imageMovePath = file.getParent().toString();
        DataClass dataClass = new DataClass();
        albumDatas = dataClass.getAlbumFirstView(getApplicationContext());
        moveAlbumListAdapter.addAll(albumDatas, imageMovePath);


        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album name always follows the tap. A directory becomes the destination only
                // when it has no files, and a path that is not a directory gives its parent
                // folder. A directory that has files leaves the previous destination unchanged.
                album_name = albumDatas.get(position).getAlbumname();
                File file = new File(albumDatas.get(position).getAlbumpath());
                if (file.isDirectory()) {
                    if (file.listFiles().length == 0) {
                        imageMovePath = file.getPath();

                    }
                } else {
                    imageMovePath = file.getParent().toString();
                }
                // The adapter is given the list again together with the chosen destination.
                moveAlbumListAdapter.addAll(albumDatas, imageMovePath);
            }
        });

        tvAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the new-album dialog. Its save also sets the destination and reloads this
                // dialog's album list.
                addAlbimDialogue();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File file = new File(albumpath);
                // Example: file "/sdcard/A/x.jpg" with destination "/sdcard/B" gives
                // "/sdcard/B/x.jpg". The file keeps its name.
                newpath = imageMovePath.toString() + "/" + file.getName();
                File filenew = new File(newpath);
                if (move) {
                    // Paths are compared as strings, and a move to the same path does nothing.
                    if (!albumpath.equals(newpath)) {
                        // Images and videos take separate move paths, because the MediaStore table
                        // and preference list differ.
                        if (imagelist.get(photoposition).getAlbumtype().equals("0")) {
                            movefile(file, filenew, album_name, photoposition);
                        } else {
                            moveVideo(file, filenew, album_name, photoposition);
                        }

                    }
                } else {

                    boolean copied = false;

                    try {
                        // copyFile returns false only when the source and target paths are the
                        // same. That case is reported as "already exists". An I/O error also
                        // leaves copied false.
                        copied = copyFile(file, filenew);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // After a copy, a MediaStore row is inserted for the new file and then the
                    // preference entry is added. The preference methods query that row by path, so
                    // the insert has to come first.
                    if (copied) {
                        if (imagelist.get(photoposition).getAlbumtype().equals("0")) {
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Images.Media.DATA, filenew.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, filenew.lastModified());

                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            getContentResolver().notifyChange(Uri.parse("file://" + filenew.getPath()), null);
                            copyFilePreference(filenew.getPath(), file.getPath());
                        } else {

                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Video.VideoColumns.DATA, filenew.getPath());
                            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, filenew.lastModified());
                            // The copied video row keeps the duration of the source entry.
                            values.put(MediaStore.Video.Media.DURATION, imagelist.get(photoposition).getDurationmilisecond());

                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                            getContentResolver().notifyChange(Uri.parse("file://" + filenew.getPath()), null);
                            copyVideoPreference(filenew.getPath(), file.getPath());
                        }
                        refreshGallery();
                        Toast.makeText(getApplicationContext(), "Photo/Video copied to " + album_name, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Photo/Video already exists to " + album_name, Toast.LENGTH_SHORT).show();
                    }

                }
                alertDialog.cancel();
            }
        });

        // The transparent background lets the layout draw its own frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The size is set after show so it applies to the created window. On a 1080×1920 screen
        // the dialog is 864×1344 pixels.
        int width = (int) ((displaymetrics.widthPixels * 0.80));
        int height = (int) ((displaymetrics.heightPixels * 0.70));
        alertDialog.getWindow().setLayout(width, height);
    }

    /*
     * copy video preference data
     */
    public void copyVideoPreference(String newpath, String oldpath) {

        // Builds a preference entry for a copied video from its MediaStore row, found by the new
        // path. The entry is appended to the stored video list when that list holds the old path.
        ArrayList<PhotosData> photosDatas = new ArrayList<>();


        String[] projectionVideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};
        // Exact match on the file path, so normally one row is returned.
        String selection = MediaStore.Video.Media.DATA + "=?";


        Cursor imageCursor;
        imageCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, selection, new String[]{newpath}, null);

        if (imageCursor != null) {

            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int columnIndexResolution = imageCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);


            // Every matched row is turned into an entry with type "1" and rotation 0, using the
            // bucket name and id as album.
            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);

                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);


                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));


                try {

                    PhotosData photosData = new PhotosData();

                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date1);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(imageCursor.getString(columnIndexResolution));

                    // get video list from preference
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        // The stored list is read again for each row, and the old path only serves
                        // as a check that the source was listed.
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                // Copied videos always start with rotation 0.
                                photosDatas.add(photosData);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // update video data in preference




            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));
            imageCursor.close();

        }
    }
    /*
     * copy file preference data
     */
    public void copyFilePreference(String newpath, String oldpath) {
      // Builds a preference entry for a copied image from its MediaStore row, found by the new
      // path. It appends the entry with the rotation taken from the source's stored entry.
      ArrayList<PhotosData> photosDatas = new ArrayList<>();

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.DATA + "=?";

        Cursor imageCursor;
        imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, null);

        if (imageCursor != null) {

            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE);

            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);

                // DATE_TAKEN and DATE_MODIFIED are read as strings and stored unchanged as created
                // and added dates.
                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);


                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));


                try {


                    PhotosData photosData = new PhotosData();

                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date1);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("0");
                    // Image entries carry an empty resolution string.
                    photosData.setResolution("");


                    // get image list from preference
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                int pos = photosDatas.indexOf(photosData1);
                                // Example: a source stored with rotation 90 gives a copy stored
                                // with rotation 90. The copy appears turned the same way.
                                photosData.setRotate(photosDatas.get(pos).getRotate());
                                photosDatas.add(photosData);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // update image data in preference
                        PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));

            imageCursor.close();
        }
    }

    /*
     * edit file preference data
     */
    public void editFilePreference(String newpath) {

        // Adds an image path that already has a MediaStore row to the stored image list, with
        // rotation 0. Nothing is added when the stored list is empty or already holds an equal
        // entry.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.DATA + "=?";

        Cursor imageCursor;
        // Looks up the row inserted just before by savebitmap, or the file returned by the editor.
        imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, null);

        if (imageCursor != null) {

            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE);


            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);

                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);


                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));


                try {

                    PhotosData photosData = new PhotosData();

                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    // A row without DATE_TAKEN or DATE_MODIFIED gets the current time in
                    // milliseconds, so the entry always carries both dates.
                    if (date1 == null) {
                        photosData.setCreateddate(String.valueOf(System.currentTimeMillis()));

                    } else {
                        photosData.setCreateddate(date1);
                    }
                    if (dateadded == null) {
                        photosData.setAddeddate(String.valueOf(System.currentTimeMillis()));

                    } else {
                        photosData.setAddeddate(dateadded);
                    }
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");
                    photosData.setRotate(0);




                    // image preference list update
                    // get rotation data from preference
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        ArrayList<PhotosData> photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        // save in array list if its not contains in array otherwise
                        // not save to array list
                        if (!photosDatas.contains(photosData)) {
                            // The list is written back right after each append.
                            photosDatas.add(photosData);
                            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }
        imageCursor.close();
    }

    /*
     * update move preference data
     */
    public void updateMoveFilePreference(String newpath, String oldpath) {

          // After a move, replaces the stored image entry for the old path with one built from the
          // new MediaStore row. It keeps both the rotation and the entry's place in the list.
          ArrayList<PhotosData> photosDatas = new ArrayList<>();

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.DATA + "=?";

        Cursor imageCursor;
        imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{newpath}, null);

        if (imageCursor != null) {

            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Images.Media.TITLE);

            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);

                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);


                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));


                try {


                    PhotosData photosData = new PhotosData();

                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date1);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("0");
                    photosData.setResolution("");



                    // get image list from preference
                    if (!PrefUtils.getImageList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getImageList(getApplicationContext()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        // update move image data in  preference
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                int pos = photosDatas.indexOf(photosData1);
                                photosData.setRotate(photosDatas.get(pos).getRotate());
                                // Removing at pos and then adding at pos keeps the order. An entry
                                // at index 3 stays at index 3 with the new path.
                                photosDatas.remove(pos);
                                photosDatas.add(pos,photosData);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The list is written back after all rows are handled.
            PrefUtils.setImageList(getApplicationContext(), gson.toJson(photosDatas));
            imageCursor.close();
        }
    }

    /*
     * move file
     */
    public void movefile(File oldpath, File newpath, String albumname, int photoposition) {
        // Equal File objects mean there is nothing to move, and no toast is shown.
        if (!oldpath.equals(newpath)) {


            // renameTo can fail, for example between storage volumes. The file is then copied and
            // the old one deleted.
            boolean renamed = oldpath.renameTo(newpath);
            if (renamed) {

                // Swaps the MediaStore row from the old path to the new one.
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, newpath.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, newpath.lastModified());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);

            } else {

                try {
                    // If the copy throws, the photo, its row and its page are left as they are.
                    copyFile(oldpath, newpath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, newpath.getPath());
                values.put(MediaStore.Images.Media.DATE_TAKEN, newpath.lastModified());

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);

                // The source is deleted only after the copy and the new row exist.
                oldpath.delete();
            }
            refreshGallery();
            // Runs after the new row is inserted, because the preference update queries MediaStore
            // by the new path.
            updateMoveFilePreference(newpath.getPath(), oldpath.getPath());
            // The moved item leaves this list because it now belongs to another album.
            imagelist.remove(photoposition);
            // When the moved item was the last, the pager steps back one page.
            if (imagelist.size() > 0 && photoposition == imagelist.size()) {
                pager.setAdapter(imagePagerAapter);
                pager.setCurrentItem(photoposition - 1);
            } else if (imagelist.size() > 0 && photoposition != imagelist.size()) {
                pager.setAdapter(imagePagerAapter);
                pager.setCurrentItem(photoposition);
            } else {
                Intent output = new Intent();
                output.putExtra("data", imagelist);
                setResult(RESULT_OK, output);
                finish();
            }
            Toast.makeText(getApplicationContext(), "Photo/Video moved to " + albumname, Toast.LENGTH_SHORT).show();

        }

    }

    /*
     * move video file
     */
    public void moveVideo(File oldpath, File newpath, String albumname, int photoposition) {

        // Unlike movefile there is no equality check here. The caller skips the move when both
        // path strings match.
        boolean renamed = oldpath.renameTo(newpath);
        if (renamed) {

            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{oldpath.getPath()});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.DATA, newpath.getPath());
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, newpath.lastModified());
            // The new video row keeps the duration stored in the list entry.
            values.put(MediaStore.Video.Media.DURATION, imagelist.get(photoposition).getDurationmilisecond());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);

        } else {

            try {
                copyFile(oldpath, newpath);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{oldpath.getPath()});
            ContentValues values = new ContentValues();

            values.put(MediaStore.Video.VideoColumns.DATA, newpath.getPath());
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, newpath.lastModified());
            values.put(MediaStore.Video.Media.DURATION, imagelist.get(photoposition).getDurationmilisecond());
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            getContentResolver().notifyChange(Uri.parse("file://" + newpath.getPath()), null);
            // The source is deleted only after the copy and the new row exist.
            oldpath.delete();
        }
        refreshGallery();
        // Runs after the insert, because the update queries MediaStore by the new path.
        updateMoveVideoPreference(newpath.getPath(), oldpath.getPath());
        imagelist.remove(photoposition);
        // Same page choice as after a delete: step back when the last item moved, close when none
        // are left.
        if (imagelist.size() > 0 && photoposition == imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(photoposition - 1);
        } else if (imagelist.size() > 0 && photoposition != imagelist.size()) {
            pager.setAdapter(imagePagerAapter);
            pager.setCurrentItem(photoposition);
        } else {
            Intent output = new Intent();
            output.putExtra("data", imagelist);
            setResult(RESULT_OK, output);
            finish();
        }
        Toast.makeText(getApplicationContext(), "Photo/Video moved to " + albumname, Toast.LENGTH_SHORT).show();

    }

    /*
     * update video move preference
     */
    public void updateMoveVideoPreference(String newpath, String oldpath) {
        // After a video move, replaces the stored entry for the old path in place with one built
        // from the new row. The new entry has type "1" and rotation 0.
        ArrayList<PhotosData> photosDatas = new ArrayList<>();


        String[] projectionVideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};
        String selection = MediaStore.Video.Media.DATA + "=?";

        Cursor imageCursor;
        imageCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, selection, new String[]{newpath}, null);

        if (imageCursor != null) {

            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int columnIndexResolution = imageCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);


            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);

                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);


                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));


                try {

                    PhotosData photosData = new PhotosData();

                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date1);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(imageCursor.getString(columnIndexResolution));

                    // get video list from preference
                    if (!PrefUtils.getVideoList(getApplicationContext()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getApplicationContext()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                int pos = photosDatas.indexOf(photosData1);
                                photosDatas.remove(pos);
                                // Re-adding at pos keeps the video at the same index in the stored
                                // list.
                                photosDatas.add(pos,photosData);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // update video data in preference




            PrefUtils.setVideoList(getApplicationContext(), gson.toJson(photosDatas));

            imageCursor.close();
        }

    }

    /*
     * copy file
     */

    private boolean copyFile(File src, File dst) throws IOException {

        // Returns true after copying, and false without touching either file when both absolute
        // paths are equal. Open, read and write errors propagate as IOException.
        boolean result = false;

        if (!src.getAbsolutePath().equals(dst.getAbsolutePath())) {

            // try-with-resources closes both streams, even when a read or write throws.
            try (InputStream is = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(dst)) {
                byte[] buff = new byte[1024];
                int len;

                // read returns -1 at end of file, which ends the loop. The last chunk may be
                // shorter than 1024 bytes.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }

            result = true;

        }


        return result;
    }
    /*
     * method for add album
     */
    public void addAlbimDialogue() {
        // Dialog for a new album: a name field and a storage spinner. Save creates
        // "<storage>/PhotoGallery/Pictures/<name>" and makes it the move/copy destination.
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_add_album, null);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set the dialog layout
        alertDialogBuilder.setView(promptsView);

        final AlertDialog alertDialog = alertDialogBuilder.create();


        final EditText etAlbumName = (EditText) promptsView.findViewById(R.id.etAlbumName);

        final TextView tvCancel = (TextView) promptsView
                .findViewById(R.id.tvCancel);
        final TextView tvSave = (TextView) promptsView
                .findViewById(R.id.tvSave);
        final Spinner storage = (Spinner) promptsView.findViewById(R.id.storage);

        Gson gson = new Gson();
        ArrayList<String> pathData;

        // Both branches start from an empty list, so the stored list is rebuilt from scratch each
        // time.
        if (!PrefUtils.getList(ImageSlidingActivity.this).equals("")) {
            pathData = new ArrayList<>();

        } else {
            pathData = new ArrayList<>();

        }
        // Spinner labels and pathData are filled in step: label i belongs to path i, with
        // "Internal Storage" at 0.
        List<String> list = new ArrayList<>();
        list.add("Internal Storage");

        // From Lollipop on, internal storage is the external storage directory. Older phones with
        // mounted storage use the EMULATED_STORAGE_TARGET environment variable, while tablets (the
        // isTab resource) use the external storage directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");

        } else {
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (getResources().getBoolean(R.bool.isTab)) {
                pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");

            } else {
                if (isSDPresent) {
                    pathData.add(System.getenv("EMULATED_STORAGE_TARGET") + "/PhotoGallery/Pictures");

                } else {
                    pathData.add(Environment.getExternalStorageDirectory().getPath() + "/PhotoGallery/Pictures");

                }

            }
        }
        DataClass dataClass = new DataClass();
        HashSet<String> hashSet = dataClass.getExternalMounts();
        for (String path : hashSet) {
            Log.e("sdcard path", path + "");
            // Only the last path segment is kept. For example, "/mnt/media_rw/CARD" shows "CARD"
            // and maps to "/storage/CARD/PhotoGallery/Pictures".
            int index = path.lastIndexOf('/');
            String lastString = path.substring(index + 1);
            list.add(lastString);
            pathData.add("/storage/" + lastString + "/PhotoGallery/Pictures");
        }
        // The rebuilt path list is stored in preferences as JSON.
        PrefUtils.setList(getApplicationContext(), gson.toJson(pathData));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        storage.setAdapter(dataAdapter);
        storage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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
                // With an empty name the dialog only closes.
                if (etAlbumName.getText().length() > 0) {
                    String parentDir = "";
                    // Index 0 uses the external storage root. Any other index rebuilds "/storage/"
                    // plus the spinner label, matching the paths saved above.
                    if (storage.getSelectedItemPosition() == 0) {
                        parentDir = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        parentDir = "/storage/" + storage.getSelectedItem().toString();
                    }
                    // The folder is created before the check below. A newly made folder is empty
                    // and becomes the destination.
                    createdir(parentDir, etAlbumName.getText().toString());

                    File file = new File(parentDir + "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());
                    if (file.isDirectory()) {
                        if (file.listFiles().length == 0) {
                            imageMovePath = file.getPath();

                        }
                    } else {
                        // If the folder does not exist as a directory, its parent
                        // ".../PhotoGallery/Pictures" becomes the destination.
                        imageMovePath = file.getParent().toString();
                    }
                    album_name = etAlbumName.getText().toString();
                    DataClass dataClass = new DataClass();
                    albumDatas = dataClass.getAlbumFirstView(getApplicationContext());
                    // Reloads the album list of the open move/copy dialog so the new album appears
                    // with the destination.
                    moveAlbumListAdapter.addAll(albumDatas, imageMovePath);

                }
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }
    /*
     * create directory
     */
    public void createdir(String parentDir, String albumname) {
        // Example: parent "/storage/CARD" and name "Trip" give
        // "/storage/CARD/PhotoGallery/Pictures/Trip".
        File dir = new File(parentDir + "/PhotoGallery/Pictures/" + albumname);
        if (!dir.exists() || !dir.isDirectory()) {
            try {

                // mkdirs also creates any missing parent folders. Its result is only printed.
                boolean result = dir.mkdirs();
                if (result) {
                    System.out.println("Album created");
                } else {
                    System.out.println("Album is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Closes with RESULT_OK and no data, the same as the back bar.
        setResult(RESULT_OK);
        finish();
    }

    /*
     * interstitial ad call
     */
    public void firsttimeloadad() {
        // Loads an interstitial with the unit id from resources, using the application context.
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The interstitial is shown as soon as it loads, and only if isLoaded confirms it.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

}
