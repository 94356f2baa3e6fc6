package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Menu;

/** Stand-in for App Theme Engine: tints menu icons with the theme's text colour. */
public final class ATE {
    public static void applyMenu(Activity activity, String key, Menu menu) {
        TypedArray attrs = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).getIcon().mutate().setTint(attrs.getColor(0, 0));
            }
        }
        attrs.recycle();
    }
}
