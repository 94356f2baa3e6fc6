/*
 * Settings screen that places a fragment built from R.xml.preferences over the whole content area.
 * App fills the static analytics field at start.
 */
package com.dravivan.adoremusique.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.dravivan.adoremusique.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsActivity extends BaseActivity {
    public static FirebaseAnalytics analytics;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replacing, not adding, leaves one settings fragment even after recreation has restored
        // the old one in that container.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
