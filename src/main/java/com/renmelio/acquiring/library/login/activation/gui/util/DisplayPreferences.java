/*
 * Static helper that reads the default display's metrics through the activity's window manager and
 * returns the height in pixels.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes of an activity's display, in pixels.
 */
public class DisplayPreferences {

    public static int getDisplayHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
