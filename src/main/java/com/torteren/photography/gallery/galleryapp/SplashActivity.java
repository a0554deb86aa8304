/*
 * Shows the splash screen while the device's images and videos are read from MediaStore into two
 * JSON lists kept through PrefUtils, then opens MainActivity. onCreate calls init, which scans at
 * once if storage permission is held or otherwise asks for it. The answer arrives in
 * onRequestPermissionsResult, which scans on a grant under request code 1 and closes on denial.
 * getImageData runs scanMedia on the calling thread and only afterwards schedules the one-second
 * switch to MainActivity. The one Gson instance is shared by both the image and video parts of
 * every scan.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.example.object.PhotosData;
import com.example.utils.PrefUtils;
import com.example.utils.Utills;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds, counted from the end of the scan, before MainActivity starts.
     */
    private static int SPLASH_TIME_OUT = 1000;
    static Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout and the scan, so failures in those later
        // steps happen after it is set up.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        Utills.getScreenResolution(getApplicationContext());
        init();
    }

    /**
     * When permission is missing, isStoragePermissionGranted has already sent the request, and the
     * flow resumes in onRequestPermissionsResult.
     */
    public void init() {
        if (isStoragePermissionGranted()) {
            getImageData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial the app cannot read the media, so the splash closes instead of moving on.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0] + "was " + grantResults[0]);
            // Code 1 is the one isStoragePermissionGranted uses, so only that request starts the
            // scan.
            if (requestCode == 1) {
                getImageData();
            }
        } else {
            finish();
        }
    }

    /**
     * Merges the current MediaStore rows into the stored image and video lists: each saved list is
     * read back, new rows are appended and the result is written back. Nothing is removed, so
     * entries from earlier scans stay even if their files are gone. Images get album type "0" and
     * an empty resolution; videos get "1", their resolution and their duration.
     */
    public static void scanMedia(Context context) {
        // The TypeToken keeps the generic element type Gson needs to rebuild a List of PhotosData,
        // which a plain class literal would lose.
        Type listOfImageData = new TypeToken<List<PhotosData>>() {
        }.getType();
        final ArrayList<PhotosData> imagedetailses;

        //for image
        if (!PrefUtils.getImageList(context).equals("")) {
            imagedetailses = gson.fromJson(PrefUtils.getImageList(context), listOfImageData);
        } else {
            imagedetailses = new ArrayList<>();
        }
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};
        Uri Path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Newest first, but since new rows go after the stored ones, this order only holds among
        // rows added in this scan.
        String orderby = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = context.getContentResolver().query(Path, projection, null, null, orderby);
        // A null cursor skips the image part, leaving the stored image list as it was.
        if (cursor != null) {
            int column_index_folder_name = cursor.getColumnIndex("bucket_display_name");
            int column_index_bucket_id = cursor.getColumnIndex("bucket_id");
            int column_index_title_id = cursor.getColumnIndex("title");

            int column_rotate = cursor.getColumnIndex("orientation");
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String datetaken = (cursor.getString(cursor.getColumnIndexOrThrow("datetaken")));
                String dateadded = (cursor.getString(cursor.getColumnIndexOrThrow("date_modified")));
                String name = cursor.getString(column_index_title_id);
                String path = (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                try {
                    final PhotosData imagedetails = new PhotosData();
                    imagedetails.setImagepath(path);
                    imagedetails.setImageName(name);
                    // A missing date is replaced by the current time in milliseconds as a string,
                    // so the date fields are never null.
                    if (datetaken == null) {
                        imagedetails.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        imagedetails.setCreateddate(datetaken);
                    }
                    if (dateadded == null) {
                        imagedetails.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        imagedetails.setAddeddate(dateadded);
                    }
                    imagedetails.setAlbumname(cursor.getString(column_index_folder_name));
                    imagedetails.setAlbumid(cursor.getString(column_index_bucket_id));
                    imagedetails.setAlbumtype("0");
                    imagedetails.setResolution("");

                    imagedetails.setRotate(0);
                    // contains relies on PhotosData equality; a row equal to a stored one is
                    // skipped, so repeated scans do not add it again.
                    if (!imagedetailses.contains(imagedetails))
                        imagedetailses.add(imagedetails);

                } catch (Exception e) {
                    // A failing row is printed and skipped; the loop goes on with the next one.
                    e.printStackTrace();
                }
            }
            // The list is saved even when the query returned no rows, which rewrites the stored
            // list unchanged.
            PrefUtils.setImageList(context, gson.toJson(imagedetailses));
            cursor.close();
        }

        // for Video
        Type listOfVideoData = new TypeToken<List<PhotosData>>() {
        }.getType();
        final ArrayList<PhotosData> videodetailses;
        // Same steps as for images, against the video table and its own stored list.
        if (!PrefUtils.getVideoList(context).equals("")) {
            videodetailses = gson.fromJson(PrefUtils.getVideoList(context), listOfVideoData);
        } else {
            videodetailses = new ArrayList<>();
        }
        String[] projection1 = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION};
        Uri Path1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String orderby1 = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        Cursor cursorVideo = context.getContentResolver().query(Path1, projection1, null, null, orderby1);
        if (cursorVideo != null) {
            int column_index_folder_name = cursorVideo.getColumnIndex("bucket_display_name");
            int column_index_bucket_id = cursorVideo.getColumnIndex("bucket_id");
            int column_index_title_id = cursorVideo.getColumnIndex("title");
            int column_resolution_size = cursorVideo.getColumnIndex("resolution");
            int column_duration = cursorVideo.getColumnIndex("duration");

            for (int i = 0; i < cursorVideo.getCount(); i++) {
                cursorVideo.moveToPosition(i);
                String datetaken = (cursorVideo.getString(cursorVideo.getColumnIndexOrThrow("datetaken")));
                String dateadded = (cursorVideo.getString(cursorVideo.getColumnIndexOrThrow("date_modified")));
                String name = cursorVideo.getString(column_index_title_id);

                String path = (cursorVideo.getString(cursorVideo.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                try {
                    final PhotosData imagedetails = new PhotosData();
                    imagedetails.setImagepath(path);

                    imagedetails.setImageName(name);
                    if (datetaken == null) {
                        imagedetails.setCreateddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        imagedetails.setCreateddate(datetaken);
                    }
                    if (dateadded == null) {
                        imagedetails.setAddeddate(String.valueOf(System.currentTimeMillis()));
                    } else {
                        imagedetails.setAddeddate(dateadded);
                    }
                    imagedetails.setAlbumname(cursorVideo.getString(column_index_folder_name));
                    imagedetails.setAlbumid(cursorVideo.getString(column_index_bucket_id));
                    imagedetails.setAlbumtype("1");

                    // Unlike images, videos keep MediaStore's resolution text.
                    imagedetails.setResolution(cursorVideo.getString(column_resolution_size));
                    // Duration is in milliseconds, stored as it is.
                    long duration = cursorVideo.getLong(column_duration);
                    imagedetails.setDurationmilisecond(duration);
                    imagedetails.setRotate(0);
                    if (!videodetailses.contains(imagedetails))
                        videodetailses.add(imagedetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Saved under the video key, separate from the image list, so the two lists never mix.
            PrefUtils.setVideoList(context, gson.toJson(videodetailses));

            cursorVideo.close();
        }
    }

    /**
     * Runs the scan on the main thread, so the delay only begins after the whole scan ends; a scan
     * of 2 s plus SPLASH_TIME_OUT keeps the splash up about 3 s.
     */
    public void getImageData() {
        scanMedia(this);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    public boolean isStoragePermissionGranted() {
        // Below API 23 storage permission comes with installation, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                // Returning false tells init not to scan yet; the request's code 1 is matched in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }
}
