/*
 * Reports whether an installed activity answers the audio-effect control panel intent, which
 * decides whether an equalizer can be offered.
 */
package com.dravivan.adoremusique.utils;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

public class EqualizerSupport {
    public static boolean isSupported(Context context) {
        return new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL).resolveActivity(context.getPackageManager()) != null;
    }
}
