/*
 * Implements DialogCloseStrategy by finishing the given activity without setting any result
 * itself.
 */
package com.renmelio.acquiring.handler.gui.strategy;

import android.app.Activity;

/**
 * Closes the screen without a result code, so the screen that opened it comes back.
 */
public class DialogCloseRegistationStrategy implements DialogCloseStrategy {
    @Override
    public void action(Activity activity) {
        activity.finish();
    }
}
