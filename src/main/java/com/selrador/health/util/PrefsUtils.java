/*
 * Static getters and setters over one SharedPreferences file, "wingHealth_prefs", opened in
 * private mode. The handle is cached in a static field on first use, and every method repeats that
 * lazy initialisation, so any of them can be called first. Writes use commit, which blocks the
 * calling thread until the disk write finishes.
 */
package com.selrador.health.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Silences lint's advice to use apply instead of commit.
 */
@SuppressLint("ApplySharedPref")
public class PrefsUtils {

    private static SharedPreferences sharedPrefs;

    public static boolean getBoolean(Context context, String key) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("wingHealth_prefs", Context.MODE_PRIVATE);
        }
        // A missing key reads as false.
        return sharedPrefs.getBoolean(key, false);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("wingHealth_prefs", Context.MODE_PRIVATE);
        }
        return sharedPrefs.getInt(key, defValue);
    }

    public static String getString(Context context, String key) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("wingHealth_prefs", Context.MODE_PRIVATE);
        }
        // A missing key reads as null; LocaleUtils covers that case with TextUtils.isEmpty.
        return sharedPrefs.getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("wingHealth_prefs", Context.MODE_PRIVATE);
        }
        // commit returns whether the write succeeded, and that result is dropped here.
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("wingHealth_prefs", Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putInt(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences("wingHealth_prefs", Context.MODE_PRIVATE);
        }
        sharedPrefs.edit().putString(key, value).commit();
    }

}
