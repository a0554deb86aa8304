// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: an SQLite table each
// for external images and videos that answers the app's queries, inserts and deletes. On insert it fills
// title, bucket_display_name, bucket_id and date_modified from the _data file the way the device does.
package com.example.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int VIDEO = 3;
    private static final int VIDEO_ID = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
        MATCHER.addURI("media", "external/video/media", VIDEO);
        MATCHER.addURI("media", "external/video/media/#", VIDEO_ID);
    }

    private static final String COMMON = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, datetaken INTEGER,"
            + " date_modified INTEGER, bucket_display_name TEXT, bucket_id TEXT";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + COMMON + ", orientation INTEGER)");
                db.execSQL("CREATE TABLE video (" + COMMON + ", duration INTEGER, resolution TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(int match) {
        if (match == IMAGES || match == IMAGE_ID) {
            return "images";
        }
        if (match == VIDEO || match == VIDEO_ID) {
            return "video";
        }
        throw new IllegalArgumentException("Unknown uri");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == IMAGE_ID || match == VIDEO_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return helper.getReadableDatabase().query(table(match), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(row.getAsString("_data"));
        File parent = file.getParentFile();
        if (!row.containsKey("title")) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            row.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
        if (!row.containsKey("bucket_display_name") && parent != null) {
            row.put("bucket_display_name", parent.getName());
        }
        if (!row.containsKey("bucket_id") && parent != null) {
            row.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
        }
        if (!row.containsKey("date_modified")) {
            row.put("date_modified", file.lastModified() / 1000);
        }
        long id = helper.getWritableDatabase().insert(table(MATCHER.match(uri)), null, row);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(MATCHER.match(uri)), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Here update changes no rows and always returns 0, unlike the device's media provider,
        // which writes the given values into the matching rows and returns how many changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Here getType always gives null, unlike the device's media provider, which returns a MIME
        // type for its image and video uris.
        return null;
    }
}
