/*
 * Stores the cached image and video lists, the hidden-file list and the album-root list as strings
 * in the default shared preferences, one key each. Callers turn the JSON into objects and back
 * themselves, as DataClass does for the root list.
 */
package com.example.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The cached lists, each stored as JSON text. A getter returns "" when nothing is stored.
 */
public class PrefUtils {

    public static String getImageList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("image_list", "");
    }

    public static void setImageList(Context context, String value) {
        // Each setter uses commit, which blocks until the value is stored, and replaces the key's
        // whole previous value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("image_list", value).commit();
    }

    public static String getVideoList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("video_list", "");
    }

    public static void setVideoList(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("video_list", value).commit();
    }

    public static String getHiddenPhoto(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("hidden_photo", "");
    }

    public static void HidePhoto(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hidden_photo", value).commit();
    }

    /**
     * The album roots ("<storage>/PhotoGallery/Pictures") that the create-album dialogs offer.
     */
    public static String getList(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("album_root_list", "");
    }

    /**
     * The value must be a JSON array of path strings, because getAlbumFirstView parses it as
     * List<String>.
     */
    public static void setList(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("album_root_list", value).commit();
    }
}
