/*
 * Reads the dark flag with a default of true, so an unset choice means dark. On API 31 and up, it
 * sets the app's night mode on or off through UiModeManager; on older versions nothing changes.
 * apply is the same call under a second name.
 */
package org.tordeza.movie.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

/**
 * Applies the "dark" choice kept in the "push" preferences (written by MyAppClass and the
 * settings switch) as the app's night mode. Night mode per app exists only from API 31.
 */
public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        boolean dark = activity.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("dark", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE))
                    .setApplicationNightMode(dark ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);
        }
    }

    public static void apply(Activity activity) {
        applyTheme(activity);
    }
}
