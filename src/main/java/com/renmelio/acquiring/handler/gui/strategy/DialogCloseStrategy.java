/*
 * Strategy interface: each implementation decides how the given activity ends after the dialog
 * closes.
 */
package com.renmelio.acquiring.handler.gui.strategy;

import android.app.Activity;

/**
 * What to do with the screen once the user has closed the "no internet connection" dialog.
 */
public interface DialogCloseStrategy {
    void action(Activity activity);
}
