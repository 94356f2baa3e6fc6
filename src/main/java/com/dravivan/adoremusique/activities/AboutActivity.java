/*
 * Shows the about_app string in a plain text view as the whole screen; show is the call other
 * screens use to open it.
 */
package com.dravivan.adoremusique.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dravivan.adoremusique.R;

public class AboutActivity extends BaseActivity {
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView text = new TextView(this);
        text.setText(R.string.about_app);
        setContentView(text);
    }
}
