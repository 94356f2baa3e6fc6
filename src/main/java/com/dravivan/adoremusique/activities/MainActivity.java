/*
 * Main screen. It loads activity_main, shows the saved photo if a URI is stored, hooks up the
 * sliding panel and runs the quick-controls loading task.
 */
package com.dravivan.adoremusique.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.dravivan.adoremusique.R;
import com.dravivan.adoremusique.utils.Preferences;

public class MainActivity extends BaseActivity {
    /**
     * Static, so other code, such as the tests, can reach the image; each onCreate replaces it.
     */
    public static ImageView imageView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        imageView = findViewById(R.id.image);
        // With no saved URI, the layout's own image stays.
        if (Preferences.getImageUri() != null) {
            imageView.setImageURI(Uri.parse(Preferences.getImageUri()));
        }
        attachPanelSlideListener(findViewById(R.id.sliding_layout));
        new LoadQuickControlsTask().execute();
    }
}
