/*
 * Builds album data from MediaStore. The two count methods share countInBucket, which counts one
 * bucket's rows. getAlbumFirstView runs addAlbums over images, then over videos, and then appends
 * empty folders found under the stored album roots. getExternalMounts stands apart and reads
 * /proc/mounts to list removable storage. Each method takes its Context per call and keeps no
 * state between calls.
 */
package com.example.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.example.object.AlbumData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * MediaStore look-ups shared by the album screens and the move/copy album lists.
 */
public class DataClass {

    /**
     * The number of images MediaStore holds in the bucket.
     */
    public int photoCountByAlbum(String bucketId, Context context) {
        return countInBucket(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, context);
    }

    /**
     * The number of videos MediaStore holds in the bucket.
     */
    public int photoCountByVideo(String bucketId, Context context) {
        return countInBucket(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, context);
    }

    private int countInBucket(Uri uri, String bucketId, Context context) {
        // Only the row count matters, so a single column is projected, and the bucket id is passed
        // as a bound argument.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                "bucket_id = ?", new String[]{bucketId}, null);
        // A null cursor, returned when the query cannot run, counts as 0.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * One entry per album holding images or videos, newest first, its cover the album's newest
     * item and its count the number of items; then every empty folder under the album roots
     * stored by PrefUtils.setList, with the folder itself as its path and a count of 0.
     */
    public ArrayList<AlbumData> getAlbumFirstView(Context context) {
        ArrayList<AlbumData> albumDatas = new ArrayList<>();
        // Images go first, so an album holding both kinds takes its name and cover from its newest
        // image, and its videos only add to the count.
        addAlbums(albumDatas, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context);
        addAlbums(albumDatas, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, context);

        // An empty string means no roots were stored, so the folder scan is skipped.
        if (!PrefUtils.getList(context).equals("")) {
            List<String> roots = new Gson().fromJson(PrefUtils.getList(context), new TypeToken<List<String>>() {
            }.getType());
            for (String root : roots) {
                // listFiles gives null for a missing or unreadable root, and that root is skipped.
                File[] folders = new File(root).listFiles();
                if (folders == null) {
                    continue;
                }
                for (File folder : folders) {
                    File[] files = folder.listFiles();
                    // Only directories with zero entries are added; a folder holding any file at
                    // all is not added here. These entries get no album id.
                    if (folder.isDirectory() && files != null && files.length == 0) {
                        AlbumData albumData = new AlbumData();
                        albumData.setAlbumname(folder.getName());
                        albumData.setAlbumpath(folder.getPath());
                        albumData.setAlbumphotocount(0);
                        albumDatas.add(albumData);
                    }
                }
            }
        }
        return albumDatas;
    }

    private void addAlbums(ArrayList<AlbumData> albumDatas, Uri uri, Context context) {
        String[] projection = {MediaStore.MediaColumns.DATA, "bucket_id", "bucket_display_name"};
        // Sorting by datetaken descending makes the first row seen for each bucket its newest
        // item, which is why that row supplies the cover path.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, "datetaken DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            AlbumData albumData = new AlbumData();
            // A probe that holds only the bucket id. AlbumData.equals compares ids, so indexOf
            // finds the album already added for this bucket, including one added by the image
            // pass.
            albumData.setAlbumid(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")));
            int position = albumDatas.indexOf(albumData);
            if (position == -1) {
                albumData.setAlbumname(cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")));
                albumData.setAlbumpath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                // Worked count: a bucket with three rows starts at 1 on its first row and is
                // raised to 3 by the next two.
                albumData.setAlbumphotocount(1);
                albumDatas.add(albumData);
            } else {
                albumDatas.get(position).setAlbumphotocount(albumDatas.get(position).getAlbumphotocount() + 1);
            }
        }
        cursor.close();
    }

    /**
     * The mount points under /storage of removable volumes, without the primary storage; empty
     * when there are none.
     */
    public static HashSet<String> getExternalMounts() {
        HashSet<String> mounts = new HashSet<>();
        String primary = Environment.getExternalStorageDirectory().getPath();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each /proc/mounts line is space-separated, with the mount point as its second
                // field; lines with fewer fields are skipped.
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    continue;
                }
                String path = parts[1];
                // A path is kept when it is under /storage/ but not under the emulated or self
                // views, and is neither the primary path nor a parent of it. With primary
                // /storage/emulated/0, /storage/sdcard1 passes and /storage/emulated is dropped.
                if (path.startsWith("/storage/") && !path.startsWith("/storage/emulated")
                        && !path.startsWith("/storage/self")
                        && !primary.equals(path) && !primary.startsWith(path + "/")) {
                    mounts.add(path);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mounts;
    }
}
