/*
 * Static wrapper over the app's default shared preferences. init must run first, as App does,
 * because every other method reads the field it sets.
 */
package com.dravivan.adoremusique.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isFullscreen() {
        return preferences.getBoolean("fullscreen", false);
    }

    public static void saveImageUri(String uri) {
        // apply writes to disk later but updates the in-memory value at once, so getImageUri sees
        // the new URI right away.
        preferences.edit().putString("image_uri", uri).apply();
    }

    public static String getImageUri() {
        // Null means no photo has been chosen.
        return preferences.getString("image_uri", null);
    }
}
