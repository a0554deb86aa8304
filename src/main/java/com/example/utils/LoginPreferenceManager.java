/*
 * Reads and writes string and boolean values in the private "login_preference" store, opening it
 * on every call, so a value saved on one screen is read back on another.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PIN and security question values. GetStringData returns null and GetbooleanData false for a key
 * never saved.
 */
public class LoginPreferenceManager {
    static final String PREF_NAME = "login_preference";

    public static void SaveStringData(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit blocks until the write is stored, so the value persists even when the caller
        // finishes right after, as PinLockActivity does.
        pref.edit().putString(key, value).commit();
    }

    public static String GetStringData(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void SavebooleanData(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).commit();
    }

    public static boolean GetbooleanData(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
