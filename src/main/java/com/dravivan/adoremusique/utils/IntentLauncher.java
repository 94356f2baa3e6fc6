/*
 * Starts the search, settings and system equalizer screens from a given activity.
 */
package com.dravivan.adoremusique.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.dravivan.adoremusique.PlaybackController;
import com.dravivan.adoremusique.activities.SearchActivity;
import com.dravivan.adoremusique.activities.SettingsActivity;

public class IntentLauncher {
    public static void openSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void openEqualizer(Activity activity) {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Passes this player's audio session, so the equalizer acts on the app's own audio; this
        // needs the bound service.
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlaybackController.service.getAudioSessionId());
        // Started for a result, as the audio-effect control panel intent expects, with request
        // code 0.
        activity.startActivityForResult(intent, 0);
    }
}
