package com.afollestad.appthemeengine;

import android.support.v7.app.AppCompatActivity;

/** Stand-in for App Theme Engine's activity: only the theme key. */
public class ATEActivity extends AppCompatActivity {
    public String getATEKey() {
        return null;
    }
}
