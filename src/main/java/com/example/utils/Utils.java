package com.example.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's settings, each stored under the key the caller passes.
 */
public class Utils {

    /**
     * Thumbnail columns, 2 to 4; 3 until one is chosen.
     */
    public static int getIntegerFromUserDefaults(Context context, String key) {
        // The default 3 applies only while the key is absent. A stored value comes back as it is,
        // even outside 2 to 4.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 3);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        // commit() writes to disk before returning and reports success. That result is ignored by
        // every saver here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * Sort mode; 4, the stored order, until one is chosen.
     */
    public static int getSorrtFromUserDefaults(Context context, String key) {
        // Unset keys read as 4, so MainActivity's sort dialog opens with its last option, "Default
        // order", checked.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 4);
    }

    public static void saveLongToUserDefaults(Context context, String key, long value) {
        // This key holds a long, so reading it with getInt would throw ClassCastException.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 1 when videos are listed with the albums; on by default.
     */
    public static int getIncludedVideo(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 1);
    }

    public static void saveIncludedVideo(Context context, String key, int value) {
        // The flags are stored as ints so the getters' getInt can read them back. A boolean under
        // the same key would make getInt throw.
        saveIntegerToUserDefaults(context, key, value);
    }

    /**
     * 1 when the camera album is listed first; off by default.
     */
    public static int getCameraFirst(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveCameraFirst(Context context, String key, int value) {
        saveIntegerToUserDefaults(context, key, value);
    }

    /**
     * 1 when pictures are shown through the brightness filter; off by default.
     */
    public static int getBrightness(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveBrightness(Context context, String key, int value) {
        saveIntegerToUserDefaults(context, key, value);
    }

    /**
     * Seconds between slideshow pictures; 3 until one is set.
     */
    public static int getSlideshowInterval(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 3);
    }

    public static void saveSlideshowInterval(Context context, String key, int value) {
        saveIntegerToUserDefaults(context, key, value);
    }
}
