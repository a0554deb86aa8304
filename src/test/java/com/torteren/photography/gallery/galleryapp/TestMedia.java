package com.torteren.photography.gallery.galleryapp;

import java.util.concurrent.Callable;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.PhotosData;
import com.example.stub.MediaStoreProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: files under external storage entered in the media stand-in, and the app's start
 * from the launcher activity as a user who allows the storage request.
 */
public class TestMedia {

    public static void registerProvider() {
        // Registered under the "media" authority that MediaStore URIs use, so the app's queries
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a small JPEG under external storage and enters it in the media stand-in. */
    public static File image(String dir, String name, long dateTaken, int color) throws IOException {
        // dir is relative to external storage and may be nested, e.g. "DCIM/Camera".
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        // The result of mkdirs is not checked. An existing folder returns false, and that is
        // expected on a second call.
        file.getParentFile().mkdirs();
        // A 64 x 48 single-colour bitmap keeps the file small while still being a readable JPEG.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, dateTaken, null);
        return file;
    }

    /** Writes a stand-in video file and enters it with its duration in the media stand-in. */
    public static File video(String dir, String name, long dateTaken, long durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 256 zero bytes. Only the file's existence and its media row are needed.
            out.write(new byte[256]);
        }
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, dateTaken, durationMs);
        return file;
    }

    static void insert(Uri uri, File file, long dateTaken, Long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put("datetaken", dateTaken);
        // A non-null duration marks a video row. Image rows get no duration or resolution.
        if (durationMs != null) {
            values.put("duration", durationMs);
            values.put("resolution", "640x480");
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** A few images in two albums and one video, as the start command seeds them. */
    public static void seed() throws IOException {
        // By dateTaken, newest first: beach 3000, clip 2500, alps 2000, city 1000.
        image("DCIM/Camera", "beach.jpg", 3000L, 0xff3070c0);
        image("DCIM/Camera", "alps.jpg", 2000L, 0xff40a040);
        image("Pictures/Trips", "city.jpg", 1000L, 0xffc04030);
        // 3725000 ms, checked back unchanged in SplashActivityTest.
        video("DCIM/Camera", "clip.mp4", 2500L, 3725000L);
    }

    /**
     * Starts the manifest's launcher activity, allows its storage request, and follows it to the
     * activity it opens; that activity is returned created, started and resumed.
     */
    public static Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Taken from the manifest, so the test follows whatever activity is declared as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<?> splash = Robolectric.buildActivity(launchClass(launch), launch).setup();
        Activity activity = splash.get();
        // No request is made when the permission is already held, e.g. on a second start in the
        // same test.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            // Granted before the callback, so permission checks made inside it pass.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Idles up to 2 s, so any delayed step of the launcher runs before its started intent is
        // read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Null if the launcher started nothing; launchClass then throws NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(launchClass(next), next).setup().get();
    }

    /** Idles the main looper until the condition holds (background tasks post back), at most 5 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline of 5000 ms. Each pass runs posted main-thread work, then sleeps 20
        // ms so background threads can progress.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Rows of the media table whose _data is path; a null path counts every row. */
    public static int rows(Uri uri, String path) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
                path == null ? null : MediaStore.MediaColumns.DATA + "=?", path == null ? null : new String[]{path}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The cached media list as the app keeps it in its preferences (JSON). */
    public static ArrayList<PhotosData> list(String json) {
        // The anonymous TypeToken subclass keeps the list's element type for Gson.
        return new Gson().fromJson(json, new TypeToken<ArrayList<PhotosData>>() {
        }.getType());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Measures and lays the view out at 480 x 800, as on screen, so lists make their cells. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Taps the named album in the move/copy dialog's album list. */
    public static void pickAlbum(Dialog albums, String name) {
        ListView list = (ListView) albums.findViewById(R.id.listAlbum);
        MoveAlbumListAdapter adapter = (MoveAlbumListAdapter) list.getAdapter();
        int i = 0;
        // Stops at the first album whose name matches exactly.
        while (!adapter.getItem(i).getAlbumname().equals(name)) {
            i++;
        }
        // No view is passed. The position also serves as the row id.
        list.performItemClick(null, i, i);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> launchClass(Intent intent) {
        try {
            // The class named by the resolved intent's component must be on the test classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
