/*
 * Picks the theme key from the system night mode: dark_theme when the night bits say yes,
 * otherwise light_theme, which includes an undefined mode.
 */
package com.dravivan.adoremusique.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtils {
    public static String activityTheme(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "dark_theme" : "light_theme";
    }
}
