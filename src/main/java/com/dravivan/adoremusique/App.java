/*
 * Fills app-wide static state when the process starts, before any activity is created. Preferences
 * gets its shared preferences, which every Preferences getter needs, and SettingsActivity gets an
 * analytics instance.
 */
package com.dravivan.adoremusique;

import android.app.Application;

import com.dravivan.adoremusique.activities.SettingsActivity;
import com.dravivan.adoremusique.utils.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;

public class App extends Application {
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        SettingsActivity.analytics = FirebaseAnalytics.getInstance(this);
    }
}
