package com.example.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

public class Utills {
    /**
     * This string is the preference key, so renaming it loses any value already stored under the
     * old key.
     */
    public static final String ISSECURITYQUESTTIONSET = "is_security_question_set";

    /**
     * The hidden folder the hide tasks move files into (AlbumFragment.hideImage).
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";

    /**
     * Set when the private tab should be rebuilt the next time it becomes visible.
     */
    public static boolean isRefreshPrivate = false;

    /**
     * The screen size in pixels as "width x height".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, for example "1080x1920" in portrait and
        // "1920x1080" in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
